// Stands in for the app's REST backend (no such server can be had): the files it serves (uploads
// kept in memory, small placeholder PNG pictures it draws for the seed's image addresses, and the
// packages of the app releases, the PDFs of the sports-meet programme booklets) and the reading of multipart uploads.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Media {
    private Media() {
    }

    /** Parts by field name: {fileName, contentType, bytes}. */
    static Map<String, Object[]> parseMultipart(byte[] raw, String contentType) {
        Map<String, Object[]> parts = new HashMap<>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) return parts;
        String boundary = contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            int headerEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(raw, delim, start);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(raw, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(raw, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = attr(headers, "name");
            String fileName = attr(headers, "filename");
            String type = "application/octet-stream";
            for (String line : headers.split("\r\n"))
                if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
            if (name != null) parts.put(name, new Object[]{fileName == null ? "" : fileName, type, content});
            pos = next;
        }
        return parts;
    }

    private static String attr(String headers, String key) {
        int i = headers.indexOf("; " + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 4;
        int e = headers.indexOf('"', s);
        return e < 0 ? null : headers.substring(s, e);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    /**
     * A 160x90 picture for an image address: two bands whose colours come from the name, so
     * different seed images look different.
     */
    static byte[] placeholderPng(String name) {
        int h = name.hashCode();
        int[] top = {(h & 0x7f) + 100, ((h >> 8) & 0x7f) + 80, ((h >> 16) & 0x7f) + 90};
        int[] bottom = {top[0] - 60, top[1] - 50, top[2] - 40};
        int w = 160, ht = 90;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < ht; y++) {
            pixels.write(0);
            int[] c = y < ht * 2 / 3 ? top : bottom;
            for (int x = 0; x < w; x++) {
                pixels.write(c[0]);
                pixels.write(c[1]);
                pixels.write(c[2]);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(ht);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            Deflater deflater = new Deflater();
            deflater.setInput(pixels.toByteArray());
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The package of the app release (appVersions) whose downloadPath names this file: a zip that
     * holds the release's version and notes, or null when no release names it.
     */
    static Object[] release(Store s, String name) {
        for (com.google.gson.JsonObject v : s.table("appVersions")) {
            if (!Store.str(v, "downloadPath").endsWith("/files/" + name)) continue;
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
                    zip.putNextEntry(new java.util.zip.ZipEntry("release.txt"));
                    zip.write((Store.str(v, "version") + "\n" + Store.str(v, "content")).getBytes(StandardCharsets.UTF_8));
                }
                return new Object[]{"application/vnd.android.package-archive", out.toByteArray()};
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    /**
     * The PDF that a sports-meet programme booklet (sportPrograms) or a classroom's document lesson (courseTimers) names
     * by its fileUrl: a one-page PDF with the booklet's or lesson's title as its document title, or null when none names
     * this .pdf file.
     */
    static Object[] document(Store s, String name) {
        if (!name.endsWith(".pdf")) return null;
        String[][] titled = {{"sportPrograms", "programTitle"}, {"courseTimers", "title"}};
        for (String[] t : titled) {
            for (com.google.gson.JsonObject row : s.table(t[0])) {
                if (Store.str(row, "fileUrl").endsWith("/files/" + name)) return new Object[]{"application/pdf", pdf(Store.str(row, t[1]))};
            }
        }
        return null;
    }

    /** A minimal one-page PDF: the title in its document information (UTF-16), a line of text on an A4 page. */
    static byte[] pdf(String title) {
        StringBuilder hex = new StringBuilder("FEFF");
        for (char ch : title.toCharArray()) hex.append(String.format("%04X", (int) ch));
        String text = "BT /F1 18 Tf 72 770 Td (Programme) Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Title <" + hex + "> >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) out.append(String.format("%010d 00000 n \n", offset));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R /Info 6 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
