/*
 * Lets the user filter a friend list, passed in as JSON under the "json" intent extra, by
 * nickname. onCreate parses that list once into mUserOutLists, wires the cancel and search
 * handlers, and gives the RecyclerView its layout manager. Pressing the keyboard's search action
 * filters into mFriendSearchLists and attaches a fresh adapter holding the matches and the
 * keyword, so the list stays empty until the first non-empty search.
 */
package com.garbetix.lkapp.activity.tools

import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.adapter.tools.SearchFriendAdapter
import com.garbetix.lkapp.model.message.UserOuts
import com.garbetix.lkapp.utils.BaseUtils

class SearchFriendActivity: BaseActivity() {

    private var mSearchFriendAdapter: SearchFriendAdapter?=null

    private var mUserOutLists = arrayListOf<UserOuts>()
    /**
     * Emptied and refilled on every search rather than replaced by a new list.
     */
    private var mFriendSearchLists = arrayListOf<UserOuts>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_searchfriend)

        val intent = intent
        val userOutLists = intent.getStringExtra("json")
        // The anonymous TypeToken keeps the generic element type, which Gson needs to build
        // UserOuts items instead of plain maps.
        mUserOutLists = Gson().fromJson<ArrayList<UserOuts>>(userOutLists,object : TypeToken<ArrayList<UserOuts>?>(){}.type)

        onViewClick()
        onViewListener()
        initRecyclerView()
    }

    private fun onViewClick(){
        findViewById<TextView>(R.id.textView_cancel).setOnClickListener { finish() }
    }

    private fun onViewListener(){
        findViewById<EditText>(R.id.editText_search).setOnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? ->
            when(actionId){
                EditorInfo.IME_ACTION_SEARCH ->{
                    BaseUtils().hidKeyBoard(v)
                    // An empty box runs no search, so the previous results stay on screen.
                    if(findViewById<EditText>(R.id.editText_search).text.toString().length>0){
                        searchFriend(findViewById<EditText>(R.id.editText_search).text.toString())
                    }
                    // Returning true consumes the search action; every other action returns false
                    // and gets the default handling.
                    true
                }
                else -> false
            }
        }
    }

    private fun initRecyclerView(){
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
    }
    /**
     * A new adapter is built on each search; for example, keyword "an" matching two nicknames
     * passes those two friends plus "an".
     */
    private fun initAdapter(userOuts: ArrayList<UserOuts>,keyWords:String){
        mSearchFriendAdapter = SearchFriendAdapter(R.layout.adapter_searchfriend,
                userOuts,keyWords)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mSearchFriendAdapter
    }

    // Case-insensitive match of the keyword against each friend's nickname
    private fun searchFriend(keyWord:String){
        mFriendSearchLists.clear()
        for (friend in mUserOutLists){
            if (friend.nickname.contains(keyWord,true)){
                mFriendSearchLists.add(friend)
            }
        }
        initAdapter(mFriendSearchLists,keyWord)
    }

}
