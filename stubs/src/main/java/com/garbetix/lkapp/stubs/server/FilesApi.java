// Stand-in server for the app's file storage and H5 pages: multipart "upload" (classic net.APIService.upload) stores
// the bytes in memory and answers their URLs, which GET /files/<key> serves back; "/" and "/agrement.html" are the H5 pages.
package com.garbetix.lkapp.stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FilesApi {
    private FilesApi() {
    }

    static void register(StandInServer s) {
        s.route("POST", "/upload", c -> {
            c.me();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Call.Part p : c.parts()) {
                if (p.filename == null) continue;
                String url = c.store.putFile(c.base(), p.filename, p.type, p.data);
                int[] size = c.store.imageSize(url);
                out.add(Store.obj("action", 1, "fileSize", String.valueOf(p.data.length), "fileUrl", url,
                        "height", size[1], "originalFilename", p.filename, "width", size[0]));
            }
            if (out.isEmpty()) c.fail("没有上传的文件");
            else c.ok(out);
        });
        s.route("GET", "/files/*", c -> {
            Store.Blob b = c.store.files.get(c.path.substring("/files/".length()));
            if (b == null) c.send(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else c.send(200, b.type, b.data);
        });
        s.route("GET", "/", c -> page(c, "隐私政策", "我们只在提供服务所需的范围内收集和使用您的信息。"));
        s.route("GET", "/agrement.html", c -> page(c, "用户协议", "使用本应用即表示您同意遵守社区规范。"));
    }

    private static void page(Call c, String title, String text) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
        c.send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
