/*
 * Sets up Android resources for the Maven build and for Robolectric tests. main clears earlier
 * output, builds a small stub framework apk, then unpacks each main AAR: its jars go into
 * target/classes, and its res, manifest and R.txt go under target/android/aar, where the res is
 * rewritten for aapt v1. One aapt call over the app's res and all the library res then writes R
 * sources and resources.ap_. Test AARs add only classes. Last, a properties file points
 * Robolectric at the apk, the manifest and the app package.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The build's Android step: unpacks the AARs that Maven copied, runs Debian's aapt once over the app's
 * and the libraries' res (R for every package, resources.ap_) and writes Robolectric's test config.
 */
public class AndroidResources {
    /**
     * These paths depend on the working directory, as does the pom.xml read in main, so the tool
     * must run from the project root; they are absolute because they are passed to aapt and
     * written into the test config.
     */
    static final Path TARGET = Paths.get("target").toAbsolutePath(), OUT = TARGET.resolve("android");
    static final Path MANIFEST = Paths.get("src/main/AndroidManifest.xml").toAbsolutePath();

    public static void main(String[] args) throws Exception {
        // Removing OUT first clears res unpacked on an earlier run, which would otherwise still
        // sit in the aar directories.
        deleteTree(OUT);
        Path gen = TARGET.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        String appPackage = manifestPackage(MANIFEST);
        // -m creates package directories under -J, and --auto-add-overlay lets a later -S
        // directory add resources the earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", MANIFEST.toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-I", stubFrameworkApk().toString(),
                "-J", gen.toString(), "-F", OUT.resolve("resources.ap_").toString()));
        cmd.addAll(List.of("-S", "src/main/res"));
        Set<String> packages = new LinkedHashSet<>();
        // of several -S dirs the first wins: the app's, then the libraries in pom order
        String pom = Files.readString(Paths.get("pom.xml"));
        List<Path> main = aars("main");
        // The sort key is where the artifact id appears in the pom, with the version removed from
        // the file name, e.g. "core-1.9.0.aar" looks up "<artifactId>core<"; a name not found
        // gives -1 and sorts first, and because List.sort is stable, ties keep the alphabetical
        // order from aars().
        main.sort(Comparator.comparingInt(a -> pom.indexOf("<artifactId>" + a.getFileName().toString().replaceFirst("-\\d[^-]*\\.aar$", "") + "<")));
        for (Path aar : main) {
            Path dir = unpack(aar, TARGET.resolve("classes"));
            Path res = dir.resolve("res"), rtxt = dir.resolve("R.txt");
            if (Files.isDirectory(res)) {
                fixResources(res);
                cmd.addAll(List.of("-S", res.toString()));
            }
            // An R class is generated only for libraries that ship a non-empty R.txt, by listing
            // their package in --extra-packages.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
        }
        // Test AARs are unpacked only for their classes; their res is never added to the aapt
        // command.
        for (Path aar : aars("test")) unpack(aar, TARGET.resolve("test-classes"));
        cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        run(cmd);

        // Robolectric reads this file from the test classpath at this package path.
        Path cfg = TARGET.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_resource_apk=" + OUT.resolve("resources.ap_") + "\nandroid_merged_manifest="
                + MANIFEST + "\nandroid_custom_package=" + appPackage + "\n");
    }

    /**
     * Sorting keeps the order of unpacked classes the same from run to run; a missing aars
     * directory makes Files.list throw.
     */
    static List<Path> aars(String kind) throws IOException {
        try (Stream<Path> s = Files.list(TARGET.resolve("aars").resolve(kind))) {
            return s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    static Path unpack(Path aar, Path classesDir) throws IOException {
        Path dir = OUT.resolve("aar").resolve(aar.getFileName().toString());
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                String n = e.getName();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    ZipInputStream jar = new ZipInputStream(zin); // not closed: that would close zin
                    for (ZipEntry j; (j = jar.getNextEntry()) != null; ) {
                        if (!j.isDirectory() && !j.getName().endsWith("module-info.class") && !j.getName().startsWith("META-INF/")) write(jar, classesDir, j.getName());
                    }
                } else if (!e.isDirectory() && (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt"))) {
                    write(zin, dir, n);
                }
            }
        }
        return dir;
    }

    static void write(InputStream in, Path dir, String entry) throws IOException {
        // Normalizing before the startsWith check rejects entry names such as "../x" that would
        // resolve outside dir.
        Path f = dir.resolve(entry).normalize();
        if (!f.startsWith(dir)) throw new IOException("bad zip entry " + entry);
        Files.createDirectories(f.getParent());
        // The stream ends at the end of the current zip entry, so only that entry's bytes are
        // copied.
        Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Only the first double-quoted package attribute in the file is used.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IOException("no package in " + manifest);
        return m.group(1);
    }

    /**
     * The trailing whitespace is part of the match so that removing a macro leaves no blank line
     * behind.
     */
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");

    /** rewrites a library's res for aapt v1: what it reads in aapt2-only forms or from newer framework-res */
    static void fixResources(Path res) throws IOException {
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(res)) {
            xmls = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        Map<String, String> macros = new HashMap<>();
        for (Path f : xmls) {
            String dir = f.getParent().getFileName().toString();
            Matcher v = Pattern.compile("-v(\\d+)$").matcher(dir);
            // Files in folders ending in a qualifier such as -v31 are deleted outright, and the
            // second pass skips them.
            if (v.find() && Integer.parseInt(v.group(1)) > 29) {
                Files.delete(f);
                continue;
            }
            String x = Files.readString(f), y = x;
            if (dir.startsWith("values")) {
                // Example: <dimen name="x">50%</dimen> becomes <item name="x" type="dimen"
                // format="fraction">50%</item>; the attr rewrite drops the format from redeclared
                // android: attributes.
                y = y.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<dimen name=\"([^\"]+)\">([-0-9.]+%p?)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>")
                        .replaceAll("<attr (?:format=\"[^\"]*\" )?name=\"android:([^\"]+)\"(?: format=\"[^\"]*\")?", "<attr name=\"android:$1\"");
                Matcher m = MACRO.matcher(y);
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
                y = MACRO.matcher(y).replaceAll("");
            } else {
                y = y.replace("\"@id/", "\"@+id/"); // aapt v1 rejects ids used before their @+id
            }
            // Files are rewritten only when something changed.
            if (!y.equals(x)) Files.writeString(f, y);
        }
        for (Path f : xmls) {
            // The first pass may have deleted this file.
            if (!Files.exists(f)) continue;
            String x = Files.readString(f);
            if (!x.contains("@macro/")) continue;
            // Five passes resolve macros that refer to other macros up to five levels deep; a name
            // with no definition gives null, and quoteReplacement then throws.
            for (int i = 0; i < 5; i++) x = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(x).replaceAll(r -> Matcher.quoteReplacement(macros.get(r.group(1))));
            Files.writeString(f, x);
        }
    }

    /** a stub package "android" with android:lStar (newer than API 29, used by androidx.core) for aapt's second -I */
    static Path stubFrameworkApk() throws IOException, InterruptedException {
        // The stub is rebuilt on every run under OUT, which main deleted beforehand.
        Path dir = OUT.resolve("framework-stub");
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Files.writeString(dir.resolve("res/values/attrs.xml"), "<resources><attr name=\"lStar\" format=\"float\"/>"
                + "<public type=\"attr\" name=\"lStar\" id=\"0x01010647\"/></resources>\n");
        Path apk = dir.resolve("stub.apk");
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    static void run(List<String> cmd) throws IOException, InterruptedException {
        // stderr is merged into stdout so that one reader drains everything; reading to the end
        // before waitFor keeps aapt from blocking on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                // the stub's attr table is longer than framework-res's: aapt warns per lookup, harmlessly
                if (!line.contains("entry count inconsistent") && !line.contains("is beyond type entryCount")) System.out.println(line);
            }
        }
        // A nonzero exit stops the build and reports both the exit code and the full command.
        if (p.waitFor() != 0) throw new IOException("failed (" + p.exitValue() + "): " + String.join(" ", cmd));
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parents, so each directory is already empty
            // when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
