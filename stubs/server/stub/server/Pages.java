/*
 * The replacement server (see StubServer): what the app loads outside the JSON API, i.e. the images
 * (/lender/img/NAME.png, drawn here or an uploaded avatar), simple web pages (/lender/page/NAME) and
 * the update package (/lender/download/app-VERSION.apk, with RANGE support).
 */
package stub.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

class Pages {
	static Object serve(StubServer.Req r) throws Exception {
		if (!"GET".equals(r.method)) {
			return null;
		}
		String p = r.path;
		if (p.startsWith("/lender/img/") && p.endsWith(".png")) {
			String name = p.substring("/lender/img/".length(), p.length() - 4);
			for (State.User u : StubServer.state().users.values()) {
				if (u.avatar != null && u.avatarBytes != null && u.avatar.endsWith("/" + name + ".png")) {
					return new StubServer.Raw("image/png", u.avatarBytes);
				}
			}
			return new StubServer.Raw("image/png", png(name));
		}
		if (p.startsWith("/lender/page/")) {
			String name = p.substring("/lender/page/".length());
			String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name
					+ "</h1><script>function sendSign(sign, payload) {}</script></body></html>";
			return new StubServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		}
		State s = StubServer.state();
		if (p.equals("/lender/download/app-" + s.latestVersionName + ".apk")) {
			byte[] apk = apk(s);
			String range = r.ex.getRequestHeaders().getFirst("RANGE");
			if (range != null && range.matches("bytes=\\d+-")) {
				int from = Integer.parseInt(range.substring(6, range.length() - 1));
				if (from >= apk.length) {
					StubServer.Raw raw = new StubServer.Raw("application/vnd.android.package-archive", new byte[0]);
					raw.status = 416;
					return raw;
				}
				StubServer.Raw raw = new StubServer.Raw("application/vnd.android.package-archive",
						java.util.Arrays.copyOfRange(apk, from, apk.length));
				raw.status = 206;
				raw.headers.put("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
				return raw;
			}
			return new StubServer.Raw("application/vnd.android.package-archive", apk);
		}
		return null;
	}

	/** A small picture whose colour follows its name. */
	static byte[] png(String name) throws Exception {
		BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(name.hashCode() & 0xffffff));
		g.fillRect(0, 0, 64, 32);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** The update package: a zip naming the version it stands for, the same bytes on every request (ranges resume it). */
	static byte[] apk(State s) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			ZipEntry entry = new ZipEntry("version.txt");
			entry.setTime(0);
			zip.putNextEntry(entry);
			zip.write((s.latestVersionCode + " " + s.latestVersionName + "\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return out.toByteArray();
	}
}
