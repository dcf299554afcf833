/*
 * Drives the build step in one pass from main: the AAR lists are read, each AAR is unpacked once
 * with its jars copied into a class output, and those with resources add a -S directory and their
 * manifest package. The project manifest is then written twice, aapt is run over everything, and
 * the two Robolectric property files are written. A stamp file per AAR, written only after a
 * successful copy, lets later runs skip AARs that were already unpacked.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build step (JDK only): Maven resolves AARs but puts none on a class path. This unpacks each AAR
 * that dependency:build-classpath listed, copies its classes.jar and libs/*.jar into the class
 * output (test-only AARs into the test output), runs aapt over the project's and the AARs'
 * resources (R for every package, resources.ap_ for Robolectric), and writes Robolectric's
 * test_config.properties and robolectric-deps.properties.
 *
 * The manifest's package names the R class; the app's id (the package name it runs under, the
 * fill & sign flavour) is given apart, as a Gradle applicationId would be: aapt renames the
 * compiled manifest's package to it, and ${applicationId} in the manifest is replaced by it.
 *
 * Arguments: basedir compileList testList frameworkRes modulePackages androidAllJar androidAllVersion
 *            applicationId
 */
public class AarUnpack {

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        Path target = base.resolve("target");
        List<Path> compileAars = readList(Paths.get(args[1]));
        List<Path> testAars = readList(Paths.get(args[2]));
        // An AAR in both lists is unpacked only once, into the main class output, so test-classes
        // never gets a second copy of it.
        testAars.removeAll(compileAars);

        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        // The module packages come first in the set, so they lead the --extra-packages list, and a
        // duplicate package is listed once. For example, "a.b:c.d" adds a.b, then c.d.
        for (String p : args[4].split(":")) {
            packages.add(p);
        }
        for (Path aar : compileAars) {
            Path dir = unpack(aar, target.resolve("aar"), target.resolve("classes"));
            Path res = dir.resolve("res");
            // An AAR with no res directory, or an empty one, adds neither a -S directory nor a
            // package, so aapt makes no R class for it.
            if (Files.isDirectory(res) && hasEntries(res)) {
                resDirs.add(res);
                packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
            }
        }
        for (Path aar : testAars) {
            unpack(aar, target.resolve("aar"), target.resolve("test-classes"));
        }

        String applicationId = args[7];
        Path sourceManifest = base.resolve("src/main/AndroidManifest.xml");
        String appPackage = manifestPackage(sourceManifest);
        // Both written manifests have ${applicationId} replaced. The compile-time copy keeps the
        // source package, so R is generated under that package.
        String manifestText = new String(Files.readAllBytes(sourceManifest), StandardCharsets.UTF_8)
                .replace("${applicationId}", applicationId);
        Path manifest = target.resolve("android/AndroidManifest.xml");
        Path runtimeManifest = target.resolve("android/runtime/AndroidManifest.xml");
        Files.createDirectories(runtimeManifest.getParent());
        Files.write(manifest, manifestText.getBytes(StandardCharsets.UTF_8));
        // This is a plain text replace, so it only matches the exact form package="…" with no
        // spaces around the equals sign.
        Files.write(runtimeManifest, manifestText.replace("package=\"" + appPackage + "\"",
                "package=\"" + applicationId + "\"").getBytes(StandardCharsets.UTF_8));
        Path apk = target.resolve("android/resources.ap_");
        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(apk.getParent());
        Files.createDirectories(rDir);
        List<String> cmd = new ArrayList<>();
        cmd.add("aapt");
        cmd.add("package");
        cmd.add("-f");
        cmd.add("-m");
        // The project's res is passed as the first -S, so it takes priority over AAR resources.
        // --auto-add-overlay lets later directories add resources that the first does not define.
        cmd.add("--auto-add-overlay");
        cmd.add("--no-version-vectors");
        cmd.add("-M");
        cmd.add(manifest.toString());
        cmd.add("--rename-manifest-package");
        cmd.add(applicationId);
        cmd.add("-I");
        cmd.add(args[3]);
        cmd.add("-S");
        cmd.add(base.resolve("src/main/res").toString());
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        Path assets = base.resolve("src/main/assets");
        // The -A option is added only when the project has an assets directory.
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        cmd.add("-J");
        cmd.add(rDir.toString());
        cmd.add("-F");
        cmd.add(apk.toString());
        // aapt writes one R class for each listed package, all sharing the same resource ids.
        cmd.add("--extra-packages");
        cmd.add(String.join(":", packages));
        Process process = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit from aapt stops the build and reports the full command. inheritIO shows
        // aapt's own output.
        if (process.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Robolectric reads the renamed runtime manifest, while android_custom_package keeps the
        // source package, so R lookups match the generated classes.
        String text = "android_merged_manifest=" + runtimeManifest + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + appPackage + "\n";
        Files.write(config, text.getBytes(StandardCharsets.UTF_8));
        Path deps = target.resolve("test-classes/robolectric-deps.properties");
        // The colons in the key are escaped because a bare colon would end a properties key. The
        // key is group:artifact:version (args[6] is the version), and the value is the jar path
        // (args[5]).
        Files.write(deps, ("org.robolectric\\:android-all\\:" + args[6] + "=" + args[5] + "\n")
                .getBytes(StandardCharsets.UTF_8));
    }

    private static List<Path> readList(Path file) throws IOException {
        List<Path> list = new ArrayList<>();
        // An empty file trims to "", which splits to a single "" that is not kept, giving an empty
        // list. Entries that are not AARs, such as plain jars, are dropped.
        for (String entry : new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim()
                .split(File.pathSeparator)) {
            if (entry.endsWith(".aar")) {
                list.add(Paths.get(entry));
            }
        }
        return list;
    }

    /** Unpacks the AAR under group-artifact-version and copies its classes into classesOut. */
    private static Path unpack(Path aar, Path aarRoot, Path classesOut) throws IOException {
        Path versionDir = aar.getParent();
        // The group is only the last directory of the Maven group path. For example,
        // …/com/android/support/appcompat-v7/25.0.0/appcompat-v7-25.0.0.aar gives the directory
        // support-appcompat-v7-25.0.0.
        String group = versionDir.getParent().getParent().getFileName().toString();
        Path dir = aarRoot.resolve(group + "-" + aar.getFileName().toString().replace(".aar", ""));
        Path stamp = classesOut.resolve(".aar-" + dir.getFileName());
        // The stamp is written last, so a run that fails partway re-extracts this AAR next time.
        if (Files.exists(stamp) && Files.isDirectory(dir)) {
            return dir;
        }
        extract(aar, dir, null);
        Files.createDirectories(classesOut);
        Path classesJar = dir.resolve("classes.jar");
        if (Files.exists(classesJar)) {
            // META-INF entries are skipped so that manifests and signature files from several jars
            // do not overwrite each other in the shared output.
            extract(classesJar, classesOut, "META-INF/");
        }
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (Stream<Path> list = Files.list(libs)) {
                for (Path jar : (Iterable<Path>) list::iterator) {
                    if (jar.toString().endsWith(".jar")) {
                        extract(jar, classesOut, "META-INF/");
                    }
                }
            }
        }
        Files.write(stamp, new byte[0]);
        return dir;
    }

    private static void extract(Path zip, Path out, String skipPrefix) throws IOException {
        try (ZipFile file = new ZipFile(zip.toFile())) {
            Enumeration<? extends ZipEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory() || (skipPrefix != null && entry.getName().startsWith(skipPrefix))) {
                    continue;
                }
                Path dest = out.resolve(entry.getName()).normalize();
                // Entries whose names resolve outside out, for example through "../", are skipped.
                if (!dest.startsWith(out)) {
                    continue;
                }
                Files.createDirectories(dest.getParent());
                try (InputStream in = file.getInputStream(entry)) {
                    Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static boolean hasEntries(Path dir) throws IOException {
        try (Stream<Path> list = Files.list(dir)) {
            return list.findAny().isPresent();
        }
    }

    private static String manifestPackage(Path manifest) throws IOException {
        String xml = new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8);
        // Only the first package="…" match in the raw text is used.
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(xml);
        if (!m.find()) {
            throw new IllegalStateException("no package in " + manifest);
        }
        return m.group(1);
    }
}
