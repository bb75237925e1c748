package com.syviria.dreambook.ar;

import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.db.MXRDBManager;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** A downloaded book laid out on disk as the readers parse it (others/config.xml, markers/), and its row in the database. */
public final class TestBook {

    private TestBook() {
    }

    /** A book of the given type with one page per marker m1..mN, each page's audio a1..aN played when its marker is tracked. */
    public static Book lay(String guid, String type, int readType, int pages) throws IOException {
        File dir = new File(ARUtil.getInstance().getBookAbsolutePath(guid));
        new File(dir, "markers").mkdirs();
        new File(dir, "others").mkdirs();
        new File(dir, "audios").mkdirs();
        StringBuilder markers = new StringBuilder(), audios = new StringBuilder(), pagesXml = new StringBuilder(), events = new StringBuilder();
        for (int i = 1; i <= pages; i++) {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "markers/m" + i + ".jpg"));
            Files.write(new File(dir, "audios/a" + i + ".mp3").toPath(), new byte[] {1});
            markers.append("<marker><id>m").append(i).append("</id><path>/markers/m").append(i).append(".jpg</path></marker>");
            audios.append("<audio><id>a").append(i).append("</id><path>/audios/a").append(i).append(".mp3</path></audio>");
            pagesXml.append("<page><id>p").append(i).append("</id><page_index>").append(i).append("</page_index><marker_id>m")
                    .append(i).append("</marker_id><electronic_page>true</electronic_page></page>");
            events.append("<event><event_type>DE_EVENT_TRACKED</event_type><marker_id>m").append(i)
                    .append("</marker_id><groups><group><id>g").append(i).append("</id><actions><action><action_type>DE_ACTION_AUDIO</action_type>")
                    .append("<id>act").append(i).append("</id><parameters><audio_id>a").append(i).append("</audio_id></parameters></action></actions></group></groups></event>");
        }
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><book><environment><template_id>1</template_id><track_mode>1</track_mode>"
                + "</environment><resources><markers>" + markers + "</markers><audios>" + audios + "</audios></resources>"
                + "<courses><course><id>c1</id><read_through><audio_id>a1</audio_id></read_through><pages>" + pagesXml
                + "</pages></course></courses><events>" + events + "</events></book>";
        Files.write(new File(dir, "others/config.xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
        Book book = new Book();
        book.setGUID(guid);
        book.setBookName("Book " + guid);
        book.setBookType(type);
        book.setBookReadType(readType);
        MXRDBManager.getInstance(RuntimeEnvironment.getApplication()).saveBook(book);
        return book;
    }
}
