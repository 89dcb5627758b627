// Build step (run by pom.xml as `java .ci/Res.java`): pins every defined resource to the id that the committed
// R.java holds for it (writes src/main/res/values/public.xml and ids.xml), packages the resources with Debian's
// aapt into target/resources.ap_, fails when aapt's id for a name differs from R.java's, and hands the
// PullToRefresh library's generated R to the compiler (target/gen).
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Build step that pins resource ids to the committed R.java, packages the resources with aapt, and
 * fails the build when aapt's ids differ from R.java's.
 */
public class Res {
    static final Path APP_RES = Paths.get("src/main/res"), LIB_RES = Paths.get("target/ptr/res");
    /**
     * (?U) lets \w match non-ASCII letters. The value may be hex or decimal, e.g. "0x7f020001"
     * decodes to 2130837505. int[] styleable fields never match, because "int" must be followed by
     * a space.
     */
    static final Pattern FIELD = Pattern.compile("(?U)public static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|-?\\d+);");
    static final Pattern CLASS = Pattern.compile("public static final class (\\w+)");

    /**
     * Returns R class name → field name → id, both sorted. A field counts under the last class
     * line above it, and fields before any class line are dropped.
     */
    static Map<String, Map<String, Integer>> readR(Path r) throws IOException {
        Map<String, Map<String, Integer>> out = new TreeMap<>();
        String type = null;
        for (String line : Files.readAllLines(r)) {
            Matcher c = CLASS.matcher(line), f = FIELD.matcher(line);
            if (c.find()) type = c.group(1);
            else if (f.find() && type != null) out.computeIfAbsent(type, k -> new TreeMap<>()).put(f.group(1), Integer.decode(f.group(2)));
        }
        return out;
    }

    /**
     * Adds the names each resource type defines. Ids written as "@+id/" in any XML file go to ids,
     * and <item type="id"> entries go to valueIds. A missing directory adds nothing.
     */
    static void defined(Path res, Map<String, Set<String>> names, Set<String> ids, Set<String> valueIds) throws IOException {
        if (!Files.isDirectory(res)) return;
        Pattern item = Pattern.compile("<(string-array|integer-array|string|color|dimen|style|attr|array|bool|integer|plurals|drawable|item)\\b([^>]*)>");
        Pattern name = Pattern.compile("\\bname=\"([^\"]+)\""), itemType = Pattern.compile("\\btype=\"(\\w+)\"");
        Pattern plusId = Pattern.compile("(?U)@\\+id/(\\w+)");
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        for (Path p : files) {
            String dir = p.getParent().getFileName().toString(), file = p.getFileName().toString();
            // The qualifier is dropped, e.g. "drawable-hdpi" → "drawable", "values-zh" → "values".
            String type = dir.split("-")[0];
            if (file.endsWith(".xml")) {
                String text = Files.readString(p);
                Matcher m = plusId.matcher(text);
                while (m.find()) ids.add(m.group(1));
                if (type.equals("values")) {
                    // public.xml, and the app's ids.xml, are written by this tool. Reading them
                    // back would feed its own output into the name set.
                    if (file.equals("public.xml") || (res == APP_RES && file.equals("ids.xml"))) continue;
                    // Strips comments so commented-out definitions are not counted.
                    text = text.replaceAll("(?s)<!--.*?-->", "");
                    Matcher i = item.matcher(text);
                    while (i.find()) {
                        Matcher n = name.matcher(i.group(2));
                        if (!n.find()) continue;
                        String t = i.group(1);
                        if (t.equals("item")) {
                            Matcher it = itemType.matcher(i.group(2));
                            if (!it.find()) continue; // a style's item
                            t = it.group(1);
                        }
                        // string-array and integer-array share R's single "array" class.
                        if (t.endsWith("-array")) t = "array";
                        // Attributes named android:… belong to the framework and have no field in
                        // the app's R.
                        if (t.equals("attr") && n.group(1).startsWith("android:")) continue;
                        if (t.equals("id")) valueIds.add(n.group(1));
                        else names.computeIfAbsent(t, k -> new TreeSet<>()).add(n.group(1));
                    }
                    continue;
                }
            }
            // A file's resource name is the text before its first dot, e.g. "bg.9.png" → "bg".
            if (!type.equals("values")) names.computeIfAbsent(type, k -> new TreeSet<>()).add(file.substring(0, file.indexOf('.')));
        }
    }

    public static void main(String[] args) throws Exception {
        unzip(Paths.get("target/ptr.apklib"), Paths.get("target/ptr"));
        Map<String, Map<String, Integer>> r = readR(Paths.get("src/main/java/com/pelvomex/xiaoniut/R.java"));
        Map<String, Set<String>> names = new TreeMap<>();
        Set<String> ids = new TreeSet<>(), valueIds = new TreeSet<>();
        defined(APP_RES, names, ids, valueIds);
        defined(LIB_RES, names, ids, valueIds);
        // Ids that a values file already declares are kept out of ids.xml, so each is declared
        // only once. Both sets still go into public.xml.
        ids.removeAll(valueIds);
        names.computeIfAbsent("id", k -> new TreeSet<>()).addAll(ids);
        names.get("id").addAll(valueIds);
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- Written by .ci/Res.java at each build: R.java's id for each defined resource. -->\n<resources>\n");
        for (Map.Entry<String, Set<String>> e : names.entrySet())
            for (String n : e.getValue()) {
                // R.java turns dots into underscores, e.g. style "Theme.Foo" → field Theme_Foo. A
                // name with no field in R.java gets no <public> entry, so aapt assigns its id
                // freely.
                Integer id = r.getOrDefault(e.getKey(), Map.of()).get(n.replace('.', '_'));
                if (id != null) pub.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", e.getKey(), n, id));
            }
        StringBuilder idx = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- Written by .ci/Res.java at each build: the ids that the layouts declare. -->\n<resources>\n");
        for (String n : ids) idx.append("    <item type=\"id\" name=\"").append(n).append("\"/>\n");
        Files.createDirectories(APP_RES.resolve("values"));
        write(APP_RES.resolve("values/public.xml"), pub.append("</resources>\n").toString());
        write(APP_RES.resolve("values/ids.xml"), idx.append("</resources>\n").toString());

        // Debian's aapt writes every R.java to the same -J file: once for the app (with the table), once for the library.
        aapt(true, "target/r/app", "com.pelvomex.xiaoniut");
        aapt(false, "target/gen/com/handmark/pulltorefresh/library", "com.handmark.pulltorefresh.library");

        // Only names present in both files are compared. A resource that is new since R.java does
        // not fail the build.
        Map<String, Map<String, Integer>> made = readR(Paths.get("target/r/app/R.java"));
        List<String> wrong = new ArrayList<>();
        for (Map.Entry<String, Map<String, Integer>> e : made.entrySet())
            for (Map.Entry<String, Integer> f : e.getValue().entrySet()) {
                Integer want = r.getOrDefault(e.getKey(), Map.of()).get(f.getKey());
                if (want != null && !want.equals(f.getValue())) wrong.add(e.getKey() + "." + f.getKey() + ": aapt " + f.getValue() + ", R.java " + want);
            }
        if (!wrong.isEmpty()) fail("ids differ from R.java:\n  " + String.join("\n  ", wrong));
    }

    static void aapt(boolean table, String rDir, String pkg) throws Exception {
        Files.createDirectories(Paths.get(rDir));
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--custom-package", pkg,
                "-M", "src/main/AndroidManifest.xml", "-S", APP_RES.toString()));
        // The library's resources are used only once unzip has unpacked them.
        if (Files.isDirectory(LIB_RES)) cmd.addAll(List.of("-S", LIB_RES.toString()));
        if (table && Files.isDirectory(Paths.get("src/main/assets"))) cmd.addAll(List.of("-A", "src/main/assets"));
        if (table) cmd.addAll(List.of("-F", "target/resources.ap_"));
        cmd.addAll(List.of("-I", "/usr/share/android-framework-res/framework-res.apk", "-J", rDir));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) fail("aapt failed");
    }

    static void unzip(Path zip, Path to) throws IOException {
        // Skipped when the archive is absent or already unpacked. Only src/ and res/ entries are
        // extracted.
        if (!Files.exists(zip) || Files.isDirectory(to)) return;
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(Files.newInputStream(zip))) {
            for (java.util.zip.ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !(e.getName().startsWith("src/") || e.getName().startsWith("res/"))) continue;
                Path out = to.resolve(e.getName());
                Files.createDirectories(out.getParent());
                Files.copy(in, out);
            }
        }
    }

    static void write(Path p, String s) throws IOException {
        // An unchanged file is left untouched and keeps its modification time.
        if (!Files.exists(p) || !Files.readString(p).equals(s)) Files.writeString(p, s);
    }

    static void fail(String msg) {
        System.err.println("Res: " + msg);
        // Exit status 1 fails the build step that runs this tool.
        System.exit(1);
    }
}
