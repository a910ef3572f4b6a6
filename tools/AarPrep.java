/*
 * AarPrep: turns the AARs that Maven resolved into what javac, aapt and Robolectric need.
 * Run by exec-maven-plugin as a single-file Java program (java tools/AarPrep.java ...); needs only a JDK.
 *
 *   --aars DIR        folder of *.aar files (filled by maven-dependency-plugin copy-dependencies)
 *   --classes DIR     where the classes of every AAR's classes.jar and libs/*.jar go (target/classes
 *                     or target/test-classes: javac and surefire already have those on their class path)
 *   --unpack DIR      where each AAR's res/, assets/ and AndroidManifest.xml go, one folder per AAR
 * and, to run aapt (omit for test-only AARs):
 *   --aapt EXE --framework-res APK --manifest XML --res DIR [--assets DIR] [--extra PKG:PKG] --gen DIR --apk FILE
 *   (--extra: more packages that get an R class of their own, e.g. the app's library modules)
 *
 * aapt gets -S app res first, then each AAR's res (first -S wins a conflict), --auto-add-overlay, and
 * --extra-packages with each AAR's manifest package, so that e.g. android.support.v7.appcompat.R exists.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;

public class AarPrep {
  public static void main(String[] argv) throws Exception {
    Map<String, String> a = new HashMap<>();
    for (int i = 0; i + 1 < argv.length; i += 2) a.put(argv[i], argv[i + 1]);
    Path aars = Paths.get(req(a, "--aars"));
    Path classes = Paths.get(req(a, "--classes"));
    Path unpack = Paths.get(req(a, "--unpack"));
    Files.createDirectories(classes);

    List<Path> aarFiles;
    try (Stream<Path> s = Files.exists(aars) ? Files.list(aars) : Stream.empty()) {
      aarFiles = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
    }
    List<Path> resDirs = new ArrayList<>();
    LinkedHashSet<String> packages = new LinkedHashSet<>();
    int classCount = 0;
    for (Path aar : aarFiles) {
      String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      Path out = unpack.resolve(name);
      deleteTree(out);
      try (ZipFile zip = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(zip.entries())) {
          String n = e.getName();
          if (e.isDirectory()) continue;
          if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            try (InputStream in = zip.getInputStream(e)) { classCount += extractJar(in, classes); }
          } else if (n.equals("AndroidManifest.xml") || n.startsWith("res/") || n.startsWith("assets/")
              || n.equals("R.txt")) {
            Path dest = safeResolve(out, n);
            Files.createDirectories(dest.getParent());
            try (InputStream in = zip.getInputStream(e)) { Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING); }
          } else if (n.startsWith("jni/")) {
            System.err.println("[AarPrep] WARNING: " + name + " has native code " + n + " (not usable on the JVM)");
          }
        }
      }
      Path manifest = out.resolve("AndroidManifest.xml");
      if (Files.exists(manifest)) packages.add(manifestPackage(manifest));
      Path res = out.resolve("res");
      if (Files.isDirectory(res)) {
        try (Stream<Path> s = Files.list(res)) { if (s.findAny().isPresent()) resDirs.add(res); }
      }
    }
    System.out.println("[AarPrep] " + aarFiles.size() + " AARs from " + aars + ", " + classCount
        + " class files into " + classes + ", " + resDirs.size() + " res dirs");

    if (!a.containsKey("--aapt")) return;
    if (!Files.exists(Paths.get(req(a, "--framework-res")))) {
      throw new IllegalStateException(a.get("--framework-res") + " is missing: apt-get install -y aapt android-framework-res");
    }
    Path gen = Paths.get(req(a, "--gen"));
    Path apk = Paths.get(req(a, "--apk"));
    Path appManifest = Paths.get(req(a, "--manifest"));
    if (a.containsKey("--extra")) packages.addAll(Arrays.asList(a.get("--extra").split(":")));
    packages.remove(manifestPackage(appManifest));
    Files.createDirectories(gen);
    Files.createDirectories(apk.getParent());
    Files.deleteIfExists(apk);

    List<String> cmd = new ArrayList<>(Arrays.asList(req(a, "--aapt"), "package", "-f", "-m",
        "--auto-add-overlay", "--no-version-vectors",
        "-M", appManifest.toString(),
        "-I", req(a, "--framework-res"),
        "-J", gen.toString(),
        "-F", apk.toString()));
    Path appRes = Paths.get(req(a, "--res"));
    if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    if (a.containsKey("--assets") && Files.isDirectory(Paths.get(a.get("--assets")))) {
      cmd.add("-A"); cmd.add(a.get("--assets"));
    }
    if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
    System.out.println("[AarPrep] " + String.join(" ", cmd));
    Process p;
    try {
      p = new ProcessBuilder(cmd).inheritIO().start();
    } catch (IOException e) {
      throw new IllegalStateException("cannot run " + cmd.get(0) + ": apt-get install -y aapt android-framework-res", e);
    }
    int rc = p.waitFor();
    if (rc != 0) throw new IllegalStateException("aapt failed with exit code " + rc);
  }

  static String req(Map<String, String> a, String k) {
    String v = a.get(k);
    if (v == null) throw new IllegalArgumentException("missing " + k);
    return v;
  }

  static String manifestPackage(Path manifest) throws Exception {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(manifest.toFile())
        .getDocumentElement().getAttribute("package");
  }

  static int extractJar(InputStream in, Path classes) throws IOException {
    int n = 0;
    ZipInputStream zin = new ZipInputStream(in);
    for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
      String name = e.getName();
      if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF")) continue;
      Path dest = safeResolve(classes, name);
      Files.createDirectories(dest.getParent());
      Files.copy(zin, dest, StandardCopyOption.REPLACE_EXISTING);
      if (name.endsWith(".class")) n++;
    }
    return n;
  }

  static Path safeResolve(Path dir, String entry) {
    Path p = dir.resolve(entry).normalize();
    if (!p.startsWith(dir.normalize())) throw new IllegalArgumentException("bad zip entry " + entry);
    return p;
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
    }
  }
}
