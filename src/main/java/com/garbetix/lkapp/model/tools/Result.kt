package com.garbetix.lkapp.model.tools

/**
 * 人脸检测结果实体类：人脸列表与得分
 */
data class Result(val face_list:List<Face>,
                  val score:Double)
{

}
