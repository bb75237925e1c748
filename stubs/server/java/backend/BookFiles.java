// Stand-in for the app's servers: the resource files of a seed book, laid out as the readers read a downloaded book.
//
// Each zip unpacks into the book's folder (ARUtil.getBookAbsolutePath):
//   others.zip       others/config.xml (XMLParse: environment, resources, courses, events), the cover picture under
//                    its name in the store's cover address (ShareActivity shares <book folder>/<that name>) and, for a
//                    book with chapters, the knowledge test examination.json (TestParseUtil, encrypted as the app's Cryption)
//   markers.zip      markers/pN.png, the page pictures (BaseARActivity.loadPhotos reads MXRConstant.MARKERS_NAME)
//   pageN.zip        pageN/: the files of page N's resources (audio aN.wav, picture iN.png, video vN.mp4)
//   readThrough.zip  readThrough/rN.wav, each course's read-through audio (LoadReadThroughFlow, ReadThroughActivity)
// What a book holds comes from its seed entry: "pages" (one string per page naming its 3D buttons: audio, image,
// video, link; two plain pages when absent), "courses" (how many pages each course holds; one course per page when
// absent), "readThrough" (a read-through track per course), "chapters" (the knowledge test of a course schedule:
// per course its chapter id and questions, the first answer right) with "testCount", "unlockScore" and
// "subjectBookId". The files are small placeholders made here.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BookFiles {

	private BookFiles() {
	}

	/** The book's zips by name (others, markers, pageN, readThrough), each as its entries: path in the book folder -> bytes. */
	static Map<String, Map<String, byte[]>> zips(JSONObject b, int version, String base) throws IOException {
		try {
			return build(b, version, base);
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static Map<String, Map<String, byte[]>> build(JSONObject b, int version, String base) throws IOException, JSONException {
		String guid = b.optString("guid");
		String[] pages = pages(b);
		int[] courseOf = courses(b, pages.length);
		int courseCount = courseOf[pages.length - 1] + 1;
		boolean readThrough = b.optBoolean("readThrough");
		JSONArray chapters = b.optJSONArray("chapters");

		Map<String, Map<String, byte[]>> zips = new LinkedHashMap<>();
		Map<String, byte[]> others = new LinkedHashMap<>(), markers = new LinkedHashMap<>(), rt = new LinkedHashMap<>();
		zips.put("others", others);
		others.put("cover-" + guid + ".png", BackendServer.png("cover-" + guid + ".png"));
		zips.put("markers", markers);
		StringBuilder markerXml = new StringBuilder(), audios = new StringBuilder(), images = new StringBuilder(), videos = new StringBuilder(),
				events = new StringBuilder();
		for (int p = 1; p <= pages.length; p++) {
			markers.put("markers/p" + p + ".png", BackendServer.png(guid + "-page" + p + "-" + version));
			markerXml.append("<marker><id>m").append(p).append("</id><path>/markers/p").append(p).append(".png</path></marker>");
			Map<String, byte[]> files = new LinkedHashMap<>();
			StringBuilder buttons = new StringBuilder();
			for (String kind : pages[p - 1].trim().split("\\s+")) {
				if (kind.isEmpty()) {
					continue;
				}
				String id = kind.substring(0, 1) + p, param;
				switch (kind) {
					case "audio":
						files.put("page" + p + "/" + id + ".wav", wav(guid + id));
						audios.append(resource("audio", id, "/page" + p + "/" + id + ".wav"));
						param = "<audio_id>" + id + "</audio_id>";
						break;
					case "image":
						files.put("page" + p + "/" + id + ".png", BackendServer.png(guid + "-" + id));
						images.append(resource("image", id, "/page" + p + "/" + id + ".png"));
						param = "<image_id>" + id + "</image_id>";
						break;
					case "video":
						files.put("page" + p + "/" + id + ".mp4", mp4());
						videos.append(resource("video", id, "/page" + p + "/" + id + ".mp4"));
						param = "<video_id>" + id + "</video_id>";
						break;
					case "link":
						param = "<link>" + base + "/cdn/img/" + guid + "-" + id + "</link>";
						break;
					default:
						throw new IOException("unknown page resource " + kind);
				}
				String action = kind.equals("link") ? "WEBSITE" : kind.equals("image") ? "2D_IMAGE" : kind.equals("video") ? "2D_VIDEO" : "AUDIO";
				String button = "b" + id;
				buttons.append("<action><id>").append(button).append("</id><action_type>DE_ACTION_3D_BUTTON</action_type><parameters><marker_id>m")
						.append(p).append("</marker_id><button_type>0</button_type><scale><x>1</x><y>1</y><z>1</z></scale><position><x>0</x><y>0</y><z>0</z>")
						.append("</position></parameters></action>");
				events.append("<event><id>e").append(button).append("</id><event_type>DE_EVENT_TOUCH_BUTTON</event_type><action_id>").append(button)
						.append("</action_id><groups><group><id>g").append(button).append("</id><actions><action><id>").append(id)
						.append("</id><action_type>DE_ACTION_").append(action).append("</action_type><parameters>").append(param)
						.append("</parameters></action></actions></group></groups></event>");
			}
			if (buttons.length() > 0) {
				events.append("<event><id>t").append(p).append("</id><event_type>DE_EVENT_TRACKED</event_type><marker_id>m").append(p)
						.append("</marker_id><groups><group><id>gt").append(p).append("</id><actions>").append(buttons)
						.append("</actions></group></groups></event>");
			}
			if (!files.isEmpty()) {
				zips.put("page" + p, files);
			}
		}

		StringBuilder courses = new StringBuilder();
		JSONArray questions = new JSONArray();
		for (int c = 1; c <= courseCount; c++) {
			StringBuilder read = new StringBuilder();
			if (readThrough) {
				rt.put("readThrough/r" + c + ".wav", wav(guid + "r" + c));
				audios.append(resource("audio", "r" + c, "/readThrough/r" + c + ".wav"));
				read.append("<audio_id>r").append(c).append("</audio_id>");
			}
			JSONObject chapter = chapters == null ? null : chapters.optJSONObject(c - 1);
			if (chapter != null) {
				read.append("<chapter_id>").append(chapter.getInt("id")).append("</chapter_id><testpaper_count>").append(b.optInt("testCount"))
						.append("</testpaper_count><unlock_score>").append(b.optInt("unlockScore")).append("</unlock_score>");
				JSONArray qs = chapter.getJSONArray("questions");
				for (int q = 0; q < qs.length(); q++) {
					JSONObject item = qs.getJSONObject(q);
					JSONArray answers = new JSONArray();
					JSONArray texts = item.getJSONArray("answers");
					for (int a = 0; a < texts.length(); a++) {
						answers.put(new JSONObject().put("answerId", a + 1).put("correct", a == 0 ? 1 : 0)
								.put("answerContent", new JSONObject().put("word", texts.getString(a))));
					}
					questions.put(new JSONObject().put("questionId", chapter.getInt("id") * 100 + q + 1).put("bookId", b.optInt("subjectBookId"))
							.put("chapterId", chapter.getInt("id")).put("sectionId", -1)
							.put("questionContent", new JSONObject().put("word", item.getString("question")).put("type", 1)).put("answer", answers));
				}
			}
			courses.append("<course><id>c").append(c).append("</id><read_through>").append(read).append("</read_through><pages>");
			for (int p = 1; p <= pages.length; p++) {
				if (courseOf[p - 1] == c - 1) {
					courses.append("<page><id>pg").append(p).append("</id><page_index>").append(p).append("</page_index><marker_id>m").append(p)
							.append("</marker_id><electronic_page>true</electronic_page></page>");
				}
			}
			courses.append("</pages></course>");
		}
		if (!rt.isEmpty()) {
			zips.put("readThrough", rt);
		}
		if (questions.length() > 0) {
			others.put("examination.json", BackendServer.encrypt(new JSONObject().put("questionList", questions).toString()).getBytes(StandardCharsets.UTF_8));
		}
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<book><environment><template_id>1</template_id><track_mode>1</track_mode>"
				+ (chapters != null ? "<model_switching>3</model_switching>" : "") + "</environment><resources><markers>" + markerXml + "</markers><audios>"
				+ audios + "</audios><images>" + images + "</images><videos>" + videos + "</videos></resources><courses>" + courses + "</courses><events>"
				+ events + "</events></book>\n<!-- " + b.optString("name") + ", version " + version + " -->\n";
		others.put("others/config.xml", xml.getBytes(StandardCharsets.UTF_8));
		return zips;
	}

	/** The seed's pages, each naming its buttons; two plain pages when the seed names none. */
	private static String[] pages(JSONObject b) throws JSONException {
		JSONArray pages = b.optJSONArray("pages");
		if (pages == null) {
			return new String[] {"", ""};
		}
		String[] out = new String[pages.length()];
		for (int i = 0; i < out.length; i++) {
			out[i] = pages.getString(i);
		}
		return out;
	}

	/** The course (from 0) of each page: the seed's "courses" give how many pages each holds in turn; else one course per page. */
	private static int[] courses(JSONObject b, int pages) throws JSONException {
		int[] out = new int[pages];
		JSONArray sizes = b.optJSONArray("courses");
		int course = 0, left = sizes == null ? 1 : sizes.getInt(0);
		for (int p = 0; p < pages; p++) {
			if (left == 0) {
				course++;
				left = sizes == null ? 1 : sizes.getInt(course);
			}
			out[p] = course;
			left--;
		}
		return out;
	}

	private static String resource(String kind, String id, String path) {
		return "<" + kind + "><id>" + id + "</id><path>" + path + "</path></" + kind + ">";
	}

	/** A short silent sound (8 kHz, 8-bit mono WAV); the name only varies its length a little, so each file differs. */
	private static byte[] wav(String name) {
		int samples = 800 + (name.hashCode() & 0xff);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
		le(out, 36 + samples);
		out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
		le(out, 16);
		out.write(1);
		out.write(0);
		out.write(1);
		out.write(0);
		le(out, 8000);
		le(out, 8000);
		out.write(1);
		out.write(0);
		out.write(8);
		out.write(0);
		out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
		le(out, samples);
		for (int i = 0; i < samples; i++) {
			out.write(128);
		}
		return out.toByteArray();
	}

	private static void le(ByteArrayOutputStream out, int v) {
		for (int i = 0; i < 4; i++) {
			out.write(v >>> (8 * i) & 0xff);
		}
	}

	/** The opening box of an MP4 file (its type), which is all the placeholder video holds. */
	private static byte[] mp4() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] {0, 0, 0, 24});
		out.writeBytes("ftypisom".getBytes(StandardCharsets.US_ASCII));
		out.writeBytes(new byte[] {0, 0, 2, 0});
		out.writeBytes("isommp41".getBytes(StandardCharsets.US_ASCII));
		return out.toByteArray();
	}
}
