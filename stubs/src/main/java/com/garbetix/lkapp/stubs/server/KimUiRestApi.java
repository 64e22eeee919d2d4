// Stand-in server for KimUI's REST API (com.garralin.kimui.network.KimUiApi, paths of KimUiPath) under /kimui/:
// setting/emoticons answers the server's sticker group (faces it draws once and serves under /files/emoticons/),
// bucket/token a Qiniu upload token for QiniuApi with the URL prefix of the stored files; KimUiSysDTO's envelope.
package com.garbetix.lkapp.stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

final class KimUiRestApi {
    static final String PREFIX = "/kimui/";
    /** Title, face colour and mouth: arc extent in degrees (positive smiles, negative frowns, 0 an open "O"). */
    private static final Object[][] STICKERS = {{"微笑", 0xFFD54F, 120}, {"大笑", 0xFFCA28, 180}, {"惊讶", 0xFFE082, 0},
            {"难过", 0x90CAF9, -120}, {"生气", 0xEF5350, -160}, {"害羞", 0xF8BBD0, 90}, {"无语", 0xBDBDBD, 1},
            {"开心", 0xAED581, 150}};

    private KimUiRestApi() {
    }

    static void register(StandInServer s) {
        s.route("POST", PREFIX + "setting/emoticons", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (int i = 0; i < STICKERS.length; i++) {
                String key = "emoticons/" + (i + 1) + ".png";
                if (!c.store.files.containsKey(key)) {
                    Store.Blob b = new Store.Blob();
                    b.type = "image/png";
                    b.data = face((Integer) STICKERS[i][1], (Integer) STICKERS[i][2]);
                    c.store.files.put(key, b);
                }
                items.add(Store.obj("title", STICKERS[i][0], "url", c.base() + "/files/" + key));
            }
            KimRestApi.ok(c, java.util.Collections.singletonList(
                    Store.obj("title", "咔咔", "coverPic", items.get(0).get("url"), "items", items)));
        });
        s.route("POST", PREFIX + "bucket/token", c -> KimRestApi.ok(c, Store.obj("token", QiniuApi.token(),
                "prefix", c.base() + "/files", "bucket", QiniuApi.BUCKET)));
    }

    /** A 160 px face sticker. */
    private static byte[] face(int rgb, int mouth) throws Exception {
        BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(rgb));
        g.fillOval(8, 8, 144, 144);
        g.setColor(new Color(0x4E342E));
        g.fillOval(50, 55, 16, 22);
        g.fillOval(94, 55, 16, 22);
        g.setStroke(new java.awt.BasicStroke(7));
        if (mouth == 0) g.fillOval(68, 98, 24, 30);
        else if (mouth == 1) g.drawLine(55, 112, 105, 112);
        else if (mouth > 0) g.draw(new Arc2D.Double(45, 70, 70, 56, 270 - mouth / 2.0, mouth, Arc2D.OPEN));
        else g.draw(new Arc2D.Double(45, 100, 70, 40, 90 + mouth / 2.0, -mouth, Arc2D.OPEN));
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
