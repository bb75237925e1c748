package com.syviria.dreambook.reading;

import android.content.Context;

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

/** A small downloaded book laid out where ARUtil puts books: markers/ pictures, others/config.xml, res/ files. */
public final class SeedBook {

    private SeedBook() {
    }

    /** Lays out an offline book of the given number of pages (one 3D button per page: audio, image, video, link) and stores its row. */
    static Book lay(String guid, int pages) throws IOException {
        String path = ARUtil.getInstance().getBookAbsolutePath(guid);
        StringBuilder markers = new StringBuilder(), course = new StringBuilder(), events = new StringBuilder();
        String[] kinds = {"AUDIO", "2D_IMAGE", "2D_VIDEO", "WEBSITE"};
        for (int p = 1; p <= pages; p++) {
            png(new File(path + "/markers/p" + p + ".png"), 300, 400, p);
            png(new File(path + "/res/i" + p + ".png"), 64, 64, p + 10);
            file(new File(path + "/res/a" + p + ".mp3"), "ID3");
            file(new File(path + "/res/v" + p + ".mp4"), "mp4");
            markers.append("<marker><id>m").append(p).append("</id><path>/markers/p").append(p).append(".png</path></marker>");
            course.append("<course><id>c").append(p).append("</id><read_through><audio_id>a").append(p).append("</audio_id><chapter_id>")
                    .append(p).append("</chapter_id></read_through><pages><page><id>pg").append(p).append("</id><page_index>").append(p).append("</page_index><marker_id>m").append(p)
                    .append("</marker_id><electronic_page>true</electronic_page></page></pages></course>");
            events.append("<event><id>t").append(p).append("</id><event_type>DE_EVENT_TRACKED</event_type><marker_id>m").append(p)
                    .append("</marker_id><groups><group><id>g").append(p).append("</id><actions><action><id>b").append(p)
                    .append("</id><action_type>DE_ACTION_3D_BUTTON</action_type><parameters><marker_id>m").append(p)
                    .append("</marker_id><button_type>").append(p % 4).append("</button_type><scale><x>1</x><y>1</y><z>1</z></scale>")
                    .append("<position><x>0</x><y>0</y><z>0</z></position></parameters></action></actions></group></groups></event>");
            String kind = kinds[(p - 1) % 4];
            String param = kind.equals("AUDIO") ? "<audio_id>a" + p + "</audio_id>" : kind.equals("2D_IMAGE") ? "<image_id>i" + p + "</image_id>"
                    : kind.equals("2D_VIDEO") ? "<video_id>v" + p + "</video_id>" : "<link>https://example.com/page" + p + "</link>";
            events.append("<event><id>e").append(p).append("</id><event_type>DE_EVENT_TOUCH_BUTTON</event_type><action_id>b").append(p)
                    .append("</action_id><groups><group><id>h").append(p).append("</id><actions><action><id>r").append(p)
                    .append("</id><action_type>DE_ACTION_").append(kind).append("</action_type><parameters>").append(param)
                    .append("</parameters></action></actions></group></groups></event>");
        }
        StringBuilder res = new StringBuilder("<audios>");
        for (int p = 1; p <= pages; p++) res.append("<audio><id>a").append(p).append("</id><path>/res/a").append(p).append(".mp3</path></audio>");
        res.append("</audios><images>");
        for (int p = 1; p <= pages; p++) res.append("<image><id>i").append(p).append("</id><path>/res/i").append(p).append(".png</path></image>");
        res.append("</images><videos>");
        for (int p = 1; p <= pages; p++) res.append("<video><id>v").append(p).append("</id><path>/res/v").append(p).append(".mp4</path></video>");
        res.append("</videos>");
        file(new File(path + "/others/config.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?><book><environment><book_mode>0</book_mode>"
                + "</environment><resources><markers>" + markers + "</markers>" + res + "</resources><courses>" + course + "</courses><events>" + events
                + "</events></book>");
        Book book = new Book();
        book.setGUID(guid);
        book.setBookName("Seed book " + guid);
        book.setBookType("0");
        book.setBookReadType(1);
        MXRDBManager.getInstance(RuntimeEnvironment.getApplication()).saveBook(book);
        // the reader has tapped a page button before: the first button's endless wiggle hint (a repeating animator whose
        // frames each move Robolectric's vsync clock on) would otherwise keep the main looper from ever going idle
        RuntimeEnvironment.getApplication().getSharedPreferences("first_btn_anim", Context.MODE_MULTI_PROCESS).edit()
                .putBoolean("has_click_first_btn", true).commit();
        return book;
    }

    /**
     * Lays out a course-schedule book (type 106, model switching 3): one page and course per chapter id, each course asking
     * for `count` questions and `score` percent to unlock, and the knowledge test file with `count` questions per chapter
     * (question "Q<chapter>-<n>", options "right ..." and "wrong ...").
     */
    static Book layCourses(String guid, int count, int score, int... chapters) throws IOException {
        String path = ARUtil.getInstance().getBookAbsolutePath(guid);
        StringBuilder markers = new StringBuilder(), courses = new StringBuilder();
        org.json.JSONArray questions = new org.json.JSONArray();
        for (int p = 1; p <= chapters.length; p++) {
            int chapter = chapters[p - 1];
            png(new File(path + "/markers/p" + p + ".png"), 300, 400, p);
            markers.append("<marker><id>m").append(p).append("</id><path>/markers/p").append(p).append(".png</path></marker>");
            courses.append("<course><id>c").append(p).append("</id><read_through><chapter_id>").append(chapter).append("</chapter_id><testpaper_count>")
                    .append(count).append("</testpaper_count><unlock_score>").append(score).append("</unlock_score></read_through><pages><page><id>pg")
                    .append(p).append("</id><page_index>").append(p).append("</page_index><marker_id>m").append(p)
                    .append("</marker_id><electronic_page>true</electronic_page></page></pages></course>");
            for (int q = 1; q <= count; q++) {
                try {
                    questions.put(new org.json.JSONObject().put("questionId", chapter * 100 + q).put("bookId", 49).put("chapterId", chapter)
                            .put("sectionId", -1).put("questionContent", new org.json.JSONObject().put("word", "Q" + chapter + "-" + q).put("type", 1))
                            .put("answer", new org.json.JSONArray()
                                    .put(new org.json.JSONObject().put("answerId", 1).put("correct", 1).put("answerContent", new org.json.JSONObject().put("word", "right " + q)))
                                    .put(new org.json.JSONObject().put("answerId", 2).put("correct", 0).put("answerContent", new org.json.JSONObject().put("word", "wrong " + q)))));
                } catch (org.json.JSONException e) {
                    throw new IOException(e);
                }
            }
        }
        file(new File(path + "/others/config.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?><book><environment><model_switching>3</model_switching>"
                + "</environment><resources><markers>" + markers + "</markers></resources><courses>" + courses + "</courses></book>");
        file(new File(path + "/examination.json"), com.syviria.dreambook.util.Cryption.encryptionToStr("{\"questionList\":" + questions + "}", false));
        Book book = new Book();
        book.setGUID(guid);
        book.setBookName("Schedule " + guid);
        book.setBookType("106");
        MXRDBManager.getInstance(RuntimeEnvironment.getApplication()).saveBook(book);
        return book;
    }

    /** Lays out a DIY book the user made (as JSONBuild.addDIYMarkers leaves it: markers/config.json) and stores its row. */
    public static Book layDiy(String guid, String name, int pages, int userId) throws IOException {
        String path = ARUtil.getInstance().getBookAbsolutePath(guid);
        StringBuilder markers = new StringBuilder();
        for (int p = 1; p <= pages; p++) {
            png(new File(path + "/markers/d" + p + ".png"), 300, 400, p + 20);
            markers.append(p > 1 ? "," : "").append("{\"num\":").append(p).append(",\"url\":\"/markers/d").append(p).append(".png\"}");
        }
        file(new File(path + MXRConstant.MARKER_CONFIG_PATH), "{\"totolAddedNum\":" + pages + ",\"bookGUID\":\"" + guid + "\",\"bookName\":\""
                + name + "\",\"pageMarkers\":[" + markers + "]}");
        Book book = new Book();
        book.setGUID(guid);
        book.setBookName(name);
        book.setBookType("200");
        book.setCreaterUserID(String.valueOf(userId));
        book.setLoadState(-4);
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
