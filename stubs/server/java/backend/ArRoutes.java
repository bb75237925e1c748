// Stand-in for the app's servers: the endpoints of the AR reader, captures, mail and 3D models.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArRoutes {

	/** The mails the reader asked for, each as {address, book GUID}, in order. */
	static final List<String[]> MAILS = new ArrayList<>();

	static void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.Handler> oldMethods, BackendState s) {
		// MailSendActivity: the book is mailed to the address the reader typed
		oldMethods.put("BookSendToEmail", r -> sendMail(r.args));
		// ScanPreviewDownloadActivity: a scanned code's preview model (a zip of its folder) and its shader config
		routes.put("/res/preview/*", r -> preview(r.segs.get(0)));
	}

	public static List<String[]> mails() {
		synchronized (MAILS) {
			return new ArrayList<>(MAILS);
		}
	}

	private static JSONObject sendMail(List<String> args) throws JSONException {
		String address = args.size() > 0 ? args.get(0) : "";
		String guid = args.size() > 1 ? args.get(1) : "";
		if (!address.matches("[^@\\s]+@[^@\\s]+\\.[a-z]+") || guid.isEmpty()) {
			throw new BackendServer.Fail(1, "invalid e-mail address or book");
		}
		synchronized (MAILS) {
			MAILS.add(new String[] {address, guid});
		}
		return new JSONObject().put("HResult", 0).put("ResultMessage", "").put("ResultData", new JSONArray());
	}

	/** "name.zip": the model folder "name/" with its bundle; "name.txt": the model's material config. */
	static BackendServer.Raw preview(String file) throws IOException {
		int dot = file.lastIndexOf('.');
		String name = dot > 0 ? file.substring(0, dot) : "";
		if (name.isEmpty()) {
			throw new BackendServer.Fail(BackendState.MISSING, BackendState.NOT_FOUND);
		}
		if (file.endsWith(".txt")) {
			return new BackendServer.Raw("text/plain", ("{\"model\":\"" + name + "\",\"shader\":\"Standard\"}").getBytes(StandardCharsets.UTF_8));
		}
		if (!file.endsWith(".zip")) {
			throw new BackendServer.Fail(BackendState.MISSING, BackendState.NOT_FOUND);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry(name + "/" + name + ".unity3d"));
			zip.write(("UnityFS model " + name).getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return new BackendServer.Raw("application/zip", out.toByteArray());
	}
}
