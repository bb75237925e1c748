package com.syviria.dreambook.reading;


import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.db.MXRDBManager;

import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * A DIY book the user made on this device, laid out where ARUtil puts books (the app has no way to get a user's DIY draft
 * from the server), and the files a user picks from the gallery.
 */
public final class SeedBook {

    private SeedBook() {
    }

    /** Lays out a DIY book the user made (as JSONBuild.addDIYMarkers leaves it: markers/config.json) and stores its shelf row. */
    public static Book layDiy(String guid, String name, int pages, int userId) throws IOException {
        String path = ARUtil.getInstance().getBookAbsolutePath(guid);
        StringBuilder markers = new StringBuilder();
        for (int p = 1; p <= pages; p++) {
            png(new File(path + "/markers/d" + p + ".png"), 300, 400, p + 20);
            markers.append(p > 1 ? "," : "").append("{\"num\":").append(p).append(",\"url\":\"/markers/d").append(p).append(".png\"}");
        }
        file(new File(path + MXRConstant.MARKER_CONFIG_PATH), "{\"totolAddedNum\":" + pages + ",\"bookGUID\":\"" + guid + "\",\"bookName\":\""
                + name + "\",\"pageMarkers\":[" + markers + "],\"bookPreviewPages\":[]}");
        Book book = new Book();
        book.setGUID(guid);
        book.setBookName(name);
        book.setBookType("200");
        book.setCreaterUserID(String.valueOf(userId));
        book.setLoadState(-4);
        // on the device since it was made: complete, as the uploader leaves a draft it sent
        book.setDownloadPercent(100f);
        MXRDBManager.getInstance(RuntimeEnvironment.getApplication()).saveBook(book);
        return book;
    }

    static void file(File f, String text) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    static void png(File f, int w, int h, int seed) throws IOException {
        f.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor(seed / 7f, 0.5f, 0.9f);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) image.setRGB(x, y, c.getRGB());
        ImageIO.write(image, "png", f);
    }
}
