/*
 * AndroidBuild.java - resource/AAR step of an Android build without the Android Gradle Plugin.
 * Runs with the JDK's single-file source launcher (Java 11+), called from the pom (exec-maven-plugin):
 *
 *   java build/AndroidBuild.java key=value ...
 *
 * Keys: deps (output of dependency:list with outputAbsoluteArtifactFilename=true),
 *       manifest, res, assets, out (target dir), aapt, framework (framework-res.apk),
 *       minSdk, targetSdk, package (optional, defaults to the manifest's package).
 *
 * What it does:
 *  1. unpacks every .aar named in deps into out/aars/<group>_<artifact>/ and copies its classes.jar
 *     and libs/*.jar contents into out/classes (test-scoped AARs into out/test-classes),
 *  2. rewrites the AARs' res/ into out/aar-res/ so that aapt (v1) accepts them
 *     (see Sanitizer below),
 *  3. stages the app's res into out/android/app-res (see stageAppRes: res/navigation, @id, public ids),
 *     runs aapt package: app res first, then library res in dependency order (dependents first; with
 *     aapt v1 the first -S that defines a resource wins), producing out/android/resources.ap_ (manifest,
 *     resources.arsc, compiled XML, assets), the app's R.java and R.txt; when public.xml pins attr away
 *     from type 0x01 (aapt v1 insists on attr = 0x01), the ids of the two types are swapped afterwards
 *     in the APK, R.txt and R.java (see TypeSwap),
 *  4. writes one R.java per library package with the fields listed in that AAR's R.txt and the ids of
 *     the merged table,
 *  5. writes out/generated-test-resources/android/com/android/tools/test_config.properties for Robolectric
 *     (4.18.1 reads android_merged_manifest, android_resource_apk and android_custom_package from it; assets
 *     travel inside the resource APK),
 *     (and, with extraR=pkg,..., the app's R again under those packages),
 *  6. with sources/excluded/staged: copies the sources less the paths listed in the excluded file into the
 *     staged dir (what kotlinc and javac compile) and prints how many first-commit files are in the build.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Runs as one static main that reads key=value arguments into the shared opt map and calls each
 * step in a fixed sequence, where later steps depend on what earlier ones wrote. The Aar list from
 * readDeps and orderByDependencies sets both the unpack stamp and the -S order. The Sanitizer
 * carries macros, compat attributes and report counts from collectMacros across every sanitizeTree
 * call. TypeSwap.plan's result is used by stageAppRes before aapt runs and by apply afterwards,
 * and R.txt is read only after apply, so writeLibraryR sees final ids. Besides opt, verbose and
 * the lazily built DocumentBuilder db are static state shared by all methods, and every fatal
 * condition goes through die.
 */
public class AndroidBuild {
    /**
     * Namespace that extractInline and cleanAttributes compare with an attribute's namespace URI
     * to recognise android: attributes; extractInline also creates attributes in it.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * Namespace of aapt2 inline resources: elements in it named attr are extracted, and xmlns
     * declarations bound to it are removed from the root and never copied into extracted files.
     */
    static final String AAPT_NS = "http://schemas.android.com/aapt";
    /**
     * Options shared by main, req and the defaults below; a key given twice keeps its last value.
     */
    static Map<String, String> opt = new LinkedHashMap<>();
    /**
     * When true, run echoes each command line and prints the output of successful runs too.
     */
    static boolean verbose;

    public static void main(String[] args) throws Exception {
        // Each argument is split at its first '=', so a value may itself contain '='; every
        // argument must contain one, otherwise substring(0, -1) throws before any work starts.
        for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
        // Boolean.parseBoolean is true only for "true" in any letter case; a missing or other
        // value gives false.
        verbose = Boolean.parseBoolean(opt.getOrDefault("verbose", "false"));
        long t0 = System.currentTimeMillis();
        // out, deps, manifest and res are required: req stops the build with a message when one is
        // absent. Paths that reach aapt or test_config.properties are made absolute.
        Path out = Paths.get(req("out")).toAbsolutePath();
        Path deps = Paths.get(req("deps"));
        Path manifest = Paths.get(req("manifest")).toAbsolutePath();
        Path appRes = Paths.get(req("res")).toAbsolutePath();
        Path assets = Paths.get(opt.getOrDefault("assets", "src/main/assets")).toAbsolutePath();
        String aapt = opt.getOrDefault("aapt", "aapt");
        // The framework apk is checked before any work, so a missing file stops the build before
        // anything is deleted or unpacked.
        Path framework = Paths.get(opt.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk"));
        if (!Files.isRegularFile(framework)) die("framework-res.apk not found at " + framework + " (apt-get install android-framework-res)");

        // Source staging does not depend on the resource steps; once sources is given, excluded
        // and staged become required too.
        if (opt.containsKey("sources")) stageSources(Paths.get(opt.get("sources")), Paths.get(req("excluded")), Paths.get(req("staged")));
        // readDeps returns the list sorted by key; orderByDependencies then reorders it in place
        // so dependents precede their dependencies. That order becomes the -S order later and so
        // decides which duplicate resource wins.
        List<Aar> aars = readDeps(deps);
        orderByDependencies(aars);
        Path aarDir = out.resolve("aars"), aarRes = out.resolve("aar-res"), android = out.resolve("android");
        Files.createDirectories(android);

        // 1. unpack (skipped when the dependency list did not change)
        String stamp = aars.stream().map(a -> a.coord + " " + a.file + " " + a.file.toFile().length()).collect(Collectors.joining("\n"));
        // The stamp lists, per AAR in final order, its coordinates, path and file size; any change
        // in the list, its order or a size makes fresh false and everything is unpacked again.
        Path stampFile = aarDir.resolve(".stamp");
        // Unpacking is skipped only when the stamp matches exactly and out/classes exists, so
        // deleting out/classes forces a fresh unpack even with an unchanged dependency list.
        boolean fresh = Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)
                && Files.isDirectory(out.resolve("classes"));
        if (!fresh) {
            // Both trees are removed first, so no file of a dependency that left the list
            // survives. Because the old stamp goes with aarDir, an unpack interrupted before the
            // stamp is written is redone next run.
            deleteTree(aarDir); deleteTree(aarRes);
            for (Aar a : aars) {
                // a.dir is assigned inside the call; the whole AAR is unpacked, with no name
                // filter.
                unzip(a.file, a.dir = aarDir.resolve(a.key), null);
                // Only scope test goes to test-classes; compile, runtime, provided and system all
                // go to classes.
                Path classesOut = out.resolve(a.scope.equals("test") ? "test-classes" : "classes");
                Path cj = a.dir.resolve("classes.jar");
                // isClassPathEntry keeps manifests, signatures, module-info and versioned entries
                // out of the shared class directory. Entries with the same name in several jars
                // overwrite each other, the last jar unpacked winning.
                if (Files.exists(cj)) unzip(cj, classesOut, AndroidBuild::isClassPathEntry);
                Path libs = a.dir.resolve("libs");
                if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
                    // The jars in libs are sorted by path so the overwrite order is the same on
                    // every run.
                    for (Path j : s.filter(p -> p.toString().endsWith(".jar")).sorted().collect(Collectors.toList()))
                        unzip(j, classesOut, AndroidBuild::isClassPathEntry);
                }
            }
            // Created again in case the list was empty and nothing was unpacked, so the stamp can
            // always be written.
            Files.createDirectories(aarDir);
            Files.writeString(stampFile, stamp);
        } else for (Aar a : aars) a.dir = aarDir.resolve(a.key);
        // pkg is null when an AAR has no AndroidManifest.xml or no package attribute; such AARs
        // get no library R class.
        for (Aar a : aars) a.pkg = manifestPackage(a.dir.resolve("AndroidManifest.xml"));
        log("AARs: " + aars.size() + (fresh ? " (unchanged, not unpacked again)" : " unpacked") );

        // 2. sanitize library resources for aapt v1
        Set<String> fw = frameworkPublic(aapt, framework, android.resolve("framework-public.txt"));
        // fw holds "type/name" strings of the public framework resources, read from aapt dump or
        // its cache; every android: reference the Sanitizer checks is looked up in it.
        Sanitizer san = new Sanitizer(fw);
        List<Path> resDirs = new ArrayList<>();
        // Only compile, runtime and provided AARs contribute resources; test and system AARs are
        // unpacked for classes but their res is neither sanitized nor passed to aapt.
        List<Aar> withRes = aars.stream().filter(a -> a.scope.equals("compile") || a.scope.equals("runtime") || a.scope.equals("provided"))
                .filter(a -> Files.isDirectory(a.dir.resolve("res"))).collect(Collectors.toList());
        // Macros from all libraries are collected before any tree is sanitized, so one library may
        // expand a macro defined in another; a name defined twice keeps the value of the later
        // library in this order.
        for (Aar a : withRes) san.collectMacros(a.dir.resolve("res"));
        // The sanitized copies are rebuilt on every run, also when unpacking was skipped, since
        // the framework set can differ between runs.
        deleteTree(aarRes);
        for (Aar a : withRes) {
            // Each library gets its own directory named by its key; resDirs keeps the dependency
            // order of withRes.
            Path dst = aarRes.resolve(a.key);
            san.sanitizeTree(a.dir.resolve("res"), dst, a.key);
            resDirs.add(dst);
        }
        Path compat = aarRes.resolve("_compat_attrs");
        // The compat attributes come after every library and exist only when some styleable had an
        // unknown android: attr renamed.
        if (san.writeCompatAttrs(compat)) resDirs.add(compat);
        // The report is written only when something changed: per-library totals first, e.g. "   12
        // x androidx.core_core: @id/ -> @+id/", then a blank line and the individual notes.
        if (!san.report.isEmpty() || !san.counts.isEmpty()) {
            List<String> rep = new ArrayList<>();
            san.counts.forEach((k, v) -> rep.add(String.format("%5d x %s", v, k)));
            rep.add("");
            rep.addAll(san.report);
            Files.write(android.resolve("sanitize-report.txt"), rep, StandardCharsets.UTF_8);
            // The logged total adds one per note and the value of every counter.
            log("sanitized library resources: " + (san.report.size() + san.counts.values().stream().mapToInt(Integer::intValue).sum()) + " changes, see " + android.resolve("sanitize-report.txt"));
        }

        // 3. aapt package
        //    aapt v1 aborts ("First type is not attr!") unless attr is type 0x01. When public*.xml pins attr
        //    elsewhere (or pins another type at 0x01), aapt gets a copy of the app res where attr and that
        //    type trade places, and the ids are swapped back in the linked output (TypeSwap below).
        List<Path> publics = new ArrayList<>();
        if (Files.isDirectory(appRes)) try (Stream<Path> s = Files.walk(appRes, 2)) {
            s.filter(x -> x.getFileName().toString().matches("public(_[a-z0-9_]+)?\\.xml") && x.getParent().getFileName().toString().startsWith("values")).forEach(publics::add);
        }
        // plan returns null when no type has to move, and then neither stageAppRes nor apply
        // changes any id.
        TypeSwap swap = TypeSwap.plan(publics);
        if (swap != null) log("public.xml pins attr at 0x" + Integer.toHexString(swap.k) + ": aapt links it at 0x01, ids of types 0x01 and 0x" + Integer.toHexString(swap.k) + " are swapped afterwards");
        // From here appRes names the staged copy, so aapt reads the rewritten files and the
        // navigation and id declarations added for it.
        if (Files.isDirectory(appRes)) appRes = stageAppRes(appRes, android.resolve("app-res"), publics, swap);
        Path rDir = out.resolve("generated-sources/android-r");
        // The R directory is cleared so R classes of libraries no longer in the list disappear.
        deleteTree(rDir); Files.createDirectories(rDir);
        Path apk = android.resolve("resources.ap_");
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--no-crunch", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", framework.toString(), "-F", apk.toString(),
                "-J", rDir.toString(), "--output-text-symbols", android.toString()));
        if (opt.containsKey("minSdk")) { cmd.add("--min-sdk-version"); cmd.add(opt.get("minSdk")); }
        if (opt.containsKey("targetSdk")) { cmd.add("--target-sdk-version"); cmd.add(opt.get("targetSdk")); }
        // With --custom-package aapt writes the app's R.java under that package instead of the
        // manifest's; the same value becomes appPkg below.
        if (opt.containsKey("package")) { cmd.add("--custom-package"); cmd.add(opt.get("package")); }
        // The app res is the first -S, so with aapt v1 its definitions win over every library's.
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // The command is saved joined by single spaces, without quoting, so it can be rerun by
        // hand.
        Files.write(android.resolve("aapt-command.txt"), List.of(String.join(" ", cmd)));
        run(cmd);
        // Must run before R.txt is read below, so the library R classes and test config see the
        // swapped ids that match the linked APK.
        if (swap != null) swap.apply(apk, android.resolve("R.txt"), rDir);

        // 4. library R classes
        String appPkg = opt.getOrDefault("package", manifestPackage(manifest));
        // The merged table is aapt's R.txt for the whole run, app and all libraries, which is why
        // library R classes take their ids from it.
        RTxt merged = RTxt.read(android.resolve("R.txt"));
        Map<String, RTxt> libTxt = new HashMap<>();
        for (Aar a : aars) {
            // Libraries whose package equals the app's are skipped: aapt's own R.java in that
            // package already holds every field.
            if (a.pkg == null || a.pkg.equals(appPkg)) continue;
            Path rt = a.dir.resolve("R.txt");
            // A missing or empty R.txt gives no library R class.
            if (!Files.exists(rt) || Files.size(rt) == 0) continue;
            // Several AARs can share a package; their symbols are united, and for a duplicate key
            // the entry read first, in dependency order, is kept.
            libTxt.merge(a.pkg, RTxt.read(rt), RTxt::union);
        }
        // Deleted up front because writeLibraryR only appends to it, once per package with missing
        // symbols.
        Files.deleteIfExists(android.resolve("R-missing.txt"));
        int missing = 0;
        for (Map.Entry<String, RTxt> e : libTxt.entrySet()) missing += writeLibraryR(e.getKey(), e.getValue(), merged, rDir);
        if (missing > 0) log("warning: " + missing + " library R symbols were not in the merged table (given placeholder ids), see R-missing.txt");

        // 4b. the app's R again under other packages that the code imports it from (same ids)
        for (String extra : opt.getOrDefault("extraR", "").split(",")) {
            if (extra.isBlank()) continue;
            Path appR = rDir.resolve(appPkg.replace('.', '/')).resolve("R.java");
            Path f = rDir.resolve(extra.trim().replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            // Only the package declaration is rewritten, so the copy has the same fields and ids
            // as the app's R; Pattern.quote makes the dots in the package name match literally.
            Files.writeString(f, Files.readString(appR).replaceFirst("package " + Pattern.quote(appPkg) + ";", "package " + extra.trim() + ";"));
        }

        // 5. Robolectric test config
        Path tc = out.resolve("generated-test-resources/android/com/android/tools/test_config.properties");
        // Properties.store escapes characters such as ':' and '\', so Robolectric reads the paths
        // back unchanged.
        Files.createDirectories(tc.getParent());
        Properties p = new Properties();
        p.setProperty("android_merged_manifest", manifest.toString());
        p.setProperty("android_resource_apk", apk.toString());
        p.setProperty("android_custom_package", appPkg);
        try (Writer w = Files.newBufferedWriter(tc)) { p.store(w, "written by build/AndroidBuild.java"); }
        // The R count is the library packages plus the app's; extraR copies are not counted.
        log("resources: " + apk + ", " + (libTxt.size() + 1) + " R classes, " + (System.currentTimeMillis() - t0) + " ms");
    }

    // ------------------------------------------------------------------ sources
    static void stageSources(Path src, Path excludedList, Path staged) throws Exception {
        Set<String> excluded = new HashSet<>();
        for (String l : Files.readAllLines(excludedList)) if (!l.isBlank() && !l.startsWith("#")) excluded.add(l.trim());
        // The staged tree is rebuilt from scratch so files deleted from src or newly excluded do
        // not linger there.
        deleteTree(staged);
        List<String> kept = new ArrayList<>();
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String rel = src.relativize(f).toString().replace(File.separatorChar, '/');
                // remove both tests and consumes the entry; whatever is left afterwards matched no
                // file and is logged as a warning.
                if (excluded.remove(rel)) continue;
                Path t = staged.resolve(rel);
                Files.createDirectories(t.getParent());
                // Files.copy without options throws if the target exists, which the deleteTree
                // above rules out.
                Files.copy(f, t);
                kept.add(rel);
            }
        }
        if (!excluded.isEmpty()) log("warning: excluded but not found: " + excluded);
        // the first commit's files under the source dir, from git when the checkout has it
        Set<String> first = new HashSet<>();
        try {
            // --max-parents=0 lists the commits without parents; when there are several, the last
            // one printed is used.
            Process p = new ProcessBuilder("git", "rev-list", "--max-parents=0", "HEAD").redirectErrorStream(true).start();
            String[] roots = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim().split("\\s+");
            if (p.waitFor() == 0 && roots.length > 0) {
                String prefix = src.toAbsolutePath().normalize().toString();
                Process top = new ProcessBuilder("git", "rev-parse", "--show-toplevel").start();
                String root = new String(top.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
                top.waitFor();
                // dir is the source directory relative to the repository top, with a trailing
                // slash: top /w and src /w/app/src give "app/src/". git ls-tree lists only that
                // subtree, and cutting the prefix makes its names comparable with kept's relative
                // paths.
                String dir = Paths.get(root).relativize(Paths.get(prefix)).toString().replace(File.separatorChar, '/') + "/";
                Process ls = new ProcessBuilder("git", "ls-tree", "-r", "--name-only", roots[roots.length - 1], dir).start();
                for (String l : new String(ls.getInputStream().readAllBytes(), StandardCharsets.UTF_8).split("\n"))
                    if (l.startsWith(dir)) first.add(l.substring(dir.length()));
                ls.waitFor();
            }
        } catch (IOException e) { log("git not available: " + e.getMessage()); }
        // n counts the kept files whose relative path is also in the root commit's tree.
        long n = kept.stream().filter(first::contains).count();
        log("staged " + kept.size() + " source files into " + staged);
        if (!first.isEmpty()) log("first-commit files in the build: " + n + " of " + first.size());
    }

    // ------------------------------------------------------------------ dependencies
    static class Aar {
        /**
         * coord is group:artifact:version and feeds the unpack stamp; key is group_artifact and
         * names the unpack and sanitize directories and breaks ties in ordering; deps holds
         * group:artifact of other listed AARs named in this one's POM; dir and pkg are filled in
         * by main.
         */
        String coord, group, artifact, version, scope, key, pkg; Path file, dir; List<String> deps = new ArrayList<>();
    }

    /**
     * Reads dependency:list output and keeps only aar artifacts, in key order.
     */
    static List<Aar> readDeps(Path list) throws IOException {
        List<Aar> r = new ArrayList<>();
        // Groups are group, artifact, version, scope and file; an optional classifier may sit
        // between aar and the version. Example: "
        // androidx.core:core:aar:1.9.0:compile:/repo/core-1.9.0.aar -- module core" gives key
        // androidx.core_core and that file.
        Pattern p = Pattern.compile("^\\s*([^:\\s]+):([^:\\s]+):aar(?::[^:\\s]+)?:([^:\\s]+):(compile|runtime|provided|test|system):(.+?\\.aar)\\b.*$");
        for (String line : Files.readAllLines(list)) {
            Matcher m = p.matcher(line);
            // Jar dependencies and header or summary lines do not match, because the third field
            // must be aar.
            if (!m.matches()) continue;
            Aar a = new Aar();
            a.group = m.group(1); a.artifact = m.group(2); a.version = m.group(3); a.scope = m.group(4);
            a.file = Paths.get(m.group(5).trim()); a.coord = a.group + ":" + a.artifact + ":" + a.version;
            a.key = a.group + "_" + a.artifact;
            r.add(a);
        }
        // Sorting by key gives a fixed starting order whatever order Maven printed.
        r.sort(Comparator.comparing(a -> a.key));
        return r;
    }

    /** Topological order from the AARs' POMs: an AAR comes before the AARs it depends on (its resources win). */
    static void orderByDependencies(List<Aar> aars) throws Exception {
        // Only AARs in the list are indexed, so POM dependencies on plain jars or on AARs not in
        // the list add no edge.
        Map<String, Aar> byGa = new HashMap<>();
        for (Aar a : aars) byGa.put(a.group + ":" + a.artifact, a);
        for (Aar a : aars) {
            // The POM is looked up beside the .aar with the same base name, as in a Maven
            // repository layout; without a POM the AAR gets no edges.
            Path pom = a.file.resolveSibling(a.file.getFileName().toString().replaceAll("\\.aar$", ".pom"));
            if (!Files.exists(pom)) continue;
            Document d = parse(pom);
            NodeList deps = d.getElementsByTagName("dependency");
            for (int i = 0; i < deps.getLength(); i++) {
                Element e = (Element) deps.item(i);
                // Only dependency elements directly under the project's top-level dependencies
                // count; those under dependencyManagement, profiles or plugins are skipped, and
                // version, scope and optional are not looked at.
                if (e.getParentNode() == null || !"dependencies".equals(e.getParentNode().getNodeName())) continue;
                if (e.getParentNode().getParentNode() != d.getDocumentElement()) continue;
                // text returns "" for a missing groupId or artifactId, and such a pair then
                // matches no AAR.
                String ga = text(e, "groupId") + ":" + text(e, "artifactId");
                if (byGa.containsKey(ga)) a.deps.add(ga);
            }
        }
        List<Aar> out = new ArrayList<>();
        Set<String> done = new HashSet<>();
        // a node is emitted once every AAR that depends on it has been emitted
        Map<String, Integer> indeg = new HashMap<>();
        for (Aar a : aars) for (String ga : a.deps) indeg.merge(ga, 1, Integer::sum);
        // Keyed by key, so among AARs ready at the same moment the smallest key is emitted first
        // and the order is the same on every run.
        TreeMap<String, Aar> ready = new TreeMap<>();
        for (Aar a : aars) if (indeg.getOrDefault(a.group + ":" + a.artifact, 0) == 0) ready.put(a.key, a);
        // Example with A depending on B and C, and B on C: indeg B=1, C=2, ready {A}; emitting A
        // frees B and lowers C to 1, emitting B frees C, giving A, B, C with each AAR before its
        // dependencies.
        while (!ready.isEmpty()) {
            Aar a = ready.pollFirstEntry().getValue();
            out.add(a); done.add(a.group + ":" + a.artifact);
            // byGa.get cannot be null here, since deps only holds pairs that are in byGa.
            for (String ga : a.deps) if (indeg.merge(ga, -1, Integer::sum) == 0) { Aar b = byGa.get(ga); ready.put(b.key, b); }
        }
        // AARs on a cycle never reach zero and are appended at the end in key order, so none is
        // lost.
        for (Aar a : aars) if (!out.contains(a)) out.add(a); // cycles, if any
        // The list is rewritten in place, so the caller's reference sees the new order.
        aars.clear(); aars.addAll(out);
    }

    /**
     * Rejects directory entries, META-INF/MANIFEST.MF, .SF, .RSA and .DSA files under META-INF,
     * module-info.class and everything under META-INF/versions/; every other entry, resource files
     * included, is copied. && binds tighter than ||, so the signature suffixes are tested only
     * under META-INF/.
     */
    static boolean isClassPathEntry(String name) {
        if (name.endsWith("/")) return false;
        if (name.equals("META-INF/MANIFEST.MF") || name.startsWith("META-INF/") && (name.endsWith(".SF") || name.endsWith(".RSA") || name.endsWith(".DSA"))) return false;
        if (name.equals("module-info.class") || name.startsWith("META-INF/versions/")) return false;
        return true;
    }

    // ------------------------------------------------------------------ framework names
    static Set<String> frameworkPublic(String aapt, Path framework, Path cache) throws Exception {
        // The cache is valid only while the first line matches the apk's path, size and
        // modification time; any change reruns aapt dump.
        String stamp = "# " + framework + " " + Files.size(framework) + " " + Files.getLastModifiedTime(framework).toMillis();
        if (Files.exists(cache)) {
            List<String> l = Files.readAllLines(cache);
            if (!l.isEmpty() && l.get(0).equals(stamp)) return new HashSet<>(l.subList(1, l.size()));
        }
        // stderr is merged into the stream read below, so the process cannot block on a full error
        // pipe.
        Process pr = new ProcessBuilder(aapt, "dump", "resources", framework.toString()).redirectErrorStream(true).start();
        Set<String> names = new TreeSet<>();
        // Example line "spec resource 0x01010000 android:attr/theme: flags=0x40000000" yields
        // "attr/theme"; the type part allows only lowercase letters and '-'.
        Pattern sp = Pattern.compile("^\\s*spec resource 0x[0-9a-f]+ android:([a-z-]+)/(\\S+): flags=0x([0-9a-f]+)");
        try (BufferedReader br = new BufferedReader(new InputStreamReader(pr.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = br.readLine()) != null; ) {
                Matcher m = sp.matcher(line);
                // Only specs with the public flag 0x40000000 set are kept, so private framework
                // resources count as unknown to the Sanitizer.
                if (m.find() && (Long.parseLong(m.group(3), 16) & 0x40000000L) != 0) names.add(m.group(1) + "/" + m.group(2));
            }
        }
        // An empty result counts as failure too, so a broken cache is never written.
        if (pr.waitFor() != 0 || names.isEmpty()) die("aapt dump resources " + framework + " failed");
        List<String> l = new ArrayList<>(); l.add(stamp); l.addAll(names);
        // names is a TreeSet, so the cache file lists the names sorted after the stamp line.
        Files.write(cache, l);
        return names;
    }

    // ------------------------------------------------------------------ sanitizer
    /**
     * Rewrites AAR resources (compiled for aapt2 against a recent SDK) so that aapt v1 with an older
     * framework-res.apk accepts them:
     *  - <id name="x"/>                         -> <item type="id" name="x"/>
     *  - <macro name="m">v</macro>              -> removed; every @macro/m is replaced with v
     *  - <aapt:attr name="android:x"><y/></aapt:attr> -> y moved to its own file (same folder), referenced by @type/name
     *  - a <declare-styleable> attr listed twice -> listed once
     *  - <attr name="android:X"/> in a styleable, X unknown to framework-res -> local attr android_X
     *    (the R field keeps its name, e.g. R.styleable.ColorStateListItem_android_lStar)
     *  - style items / XML attributes naming an unknown android attr -> removed
     *  - values that reference an unknown @android: resource -> removed (qualified folders) or made neutral
     */
    static class Sanitizer {
        /**
         * Public framework names as "type/name", shared with frameworkPublic's result.
         */
        final Set<String> fw;
        /**
         * Macro name to trimmed text, filled from all libraries before sanitizing starts.
         */
        final Map<String, String> macros = new LinkedHashMap<>();
        final Set<String> compatAttrs = new TreeSet<>();
        /**
         * One line per individual change, prefixed by library and file.
         */
        final List<String> report = new ArrayList<>();
        /**
         * Totals for repetitive changes, keyed "library: change" and sorted by that key.
         */
        final Map<String, Integer> counts = new TreeMap<>();
        /**
         * Key of the library being sanitized; sanitizeTree sets it, and note and count prefix
         * every entry with it.
         */
        String lib;
        void count(String what) { counts.merge(lib + ": " + what, 1, Integer::sum); }
        Sanitizer(Set<String> fw) { this.fw = fw; }

        /**
         * Reads macro elements that are direct children of the root in XML files directly inside
         * values* folders; files whose text lacks "<macro" are not parsed.
         */
        void collectMacros(Path res) throws Exception {
            try (Stream<Path> s = Files.list(res)) {
                for (Path dir : s.filter(d -> d.getFileName().toString().startsWith("values")).collect(Collectors.toList()))
                    try (Stream<Path> f = Files.list(dir)) {
                        for (Path x : f.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                            String txt = Files.readString(x);
                            if (!txt.contains("<macro")) continue;
                            Document d = parse(x);
                            for (Element e : children(d.getDocumentElement()))
                                if (e.getTagName().equals("macro")) macros.put(e.getAttribute("name"), e.getTextContent().trim());
                        }
                    }
            }
        }

        String expandMacros(String v) {
            for (int i = 0; i < 10 && v.contains("@macro/"); i++) {
                // quoteReplacement makes '$' and '\' in a macro value literal instead of group
                // references.
                Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(v);
                StringBuffer sb = new StringBuffer();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group(0))));
                m.appendTail(sb); v = sb.toString();
            }
            return v;
        }

        /**
         * Copies one library's res tree into dst: XML outside raw* folders goes to sanitizeValues
         * for values* folders and to sanitizeXmlFile otherwise, and every other file is copied
         * unchanged. The sorted walk lists a directory before its contents, so target folders
         * exist before files are written.
         */
        void sanitizeTree(Path src, Path dst, String lib) throws Exception {
            this.lib = lib;
            try (Stream<Path> s = Files.walk(src)) {
                for (Path p : s.sorted().collect(Collectors.toList())) {
                    Path t = dst.resolve(src.relativize(p).toString());
                    if (Files.isDirectory(p)) { Files.createDirectories(t); continue; }
                    String folder = p.getParent().getFileName().toString();
                    if (p.toString().endsWith(".xml") && !folder.startsWith("raw")) {
                        if (folder.startsWith("values")) sanitizeValues(p, t, folder);
                        else sanitizeXmlFile(p, t, folder);
                    } else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }

        /** a reference such as @android:color/x, ?android:attr/x, ?android:x, @*android:... ; null if fine */
        String unknownFrameworkRef(String v) {
            // Returns the first unknown android reference in the value as "type/name".
            // "@android:color/white" checks color/white; "?android:textColor" and
            // "?android:attr/textColor" both check attr/textColor, since '?' forces attr;
            // "@*android:" private references are checked the same way. Values without android:
            // never match.
            if (v == null) return null;
            Matcher m = Pattern.compile("([@?])\\*?android:(?:([a-z-]+)/)?([A-Za-z0-9_.]+)").matcher(v.trim());
            while (m.find()) {
                String type = m.group(2) == null ? "attr" : m.group(2);
                if (m.group(1).equals("?")) type = "attr";
                if (!fw.contains(type + "/" + m.group(3))) return type + "/" + m.group(3);
            }
            return null;
        }

        /**
         * Takes the attribute name without its android: prefix.
         */
        boolean knownAndroidAttr(String name) { return fw.contains("attr/" + name); }

        void note(String where, String what) { report.add(lib + " " + where + ": " + what); }

        /**
         * Processes the direct children of a values file in order: removes macro definitions,
         * turns id elements into items, fixes styleables and styles, converts fractions in dimen,
         * and neutralises or drops values that reference unknown framework resources.
         */
        void sanitizeValues(Path src, Path dst, String folder) throws Exception {
            String txt = Files.readString(src);
            // A file containing none of these strings cannot need a change and is copied byte for
            // byte without parsing.
            boolean maybe = txt.contains("<id ") || txt.contains("<macro") || txt.contains("android:") || txt.contains("@macro/")
                    || txt.contains("declare-styleable");
            if (!maybe) { Files.copy(src, dst, StandardCopyOption.REPLACE_EXISTING); return; }
            Document d = parse(src);
            Element root = d.getDocumentElement();
            boolean changed = false;
            // where reads like "values-v21/values.xml" in notes.
            String where = folder + "/" + src.getFileName();
            // children returns a snapshot list, so removing or replacing children of root inside
            // the loop does not disturb the iteration.
            for (Element e : children(root)) {
                String tag = e.getTagName();
                String name = e.getAttribute("name");
                // Definitions can go because every use was expanded from the macros collected
                // earlier.
                if (tag.equals("macro")) { root.removeChild(e); count("<macro> removed (references expanded)"); changed = true; continue; }
                if (tag.equals("id")) {
                    Element item = d.createElement("item");
                    item.setAttribute("type", "id"); item.setAttribute("name", name);
                    root.replaceChild(item, e); count("<id name> -> <item type=\"id\">"); changed = true; continue;
                }
                if (tag.equals("declare-styleable")) {
                    // Duplicates are found by exact name; the first occurrence stays.
                    Set<String> seen = new HashSet<>();
                    for (Element a : children(e)) {
                        if (!a.getTagName().equals("attr")) continue;
                        String an = a.getAttribute("name");
                        if (!seen.add(an)) { e.removeChild(a); note(where, "styleable " + name + ": duplicate attr " + an + " dropped"); changed = true; continue; }
                        // A format or child enum/flag elements on an android: attr are cleared
                        // first; an attr that is also unknown is then renamed by the next test.
                        if (an.startsWith("android:") && (a.hasAttribute("format") || !children(a).isEmpty())) {
                            // aapt v1 reads a format on a framework attr as a second definition
                            a.removeAttribute("format"); for (Element c : children(a)) a.removeChild(c); count("format removed from a styleable's android: attr"); changed = true;
                        }
                        // Example: android:lStar, unknown to framework-res, becomes attr
                        // android_lStar with no format; the name is added to compatAttrs so a
                        // declaration exists when aapt links the styleable.
                        if (an.startsWith("android:") && !knownAndroidAttr(an.substring(8))) {
                            String local = "android_" + an.substring(8);
                            a.setAttribute("name", local);
                            a.removeAttribute("format");
                            compatAttrs.add(local);
                            note(where, "styleable " + name + ": " + an + " -> attr/" + local);
                            changed = true;
                        }
                    }
                    continue;
                }
                // Top-level attrs redefining unknown android attributes are dropped entirely.
                if (tag.equals("attr") && name.startsWith("android:") && !knownAndroidAttr(name.substring(8))) {
                    root.removeChild(e); note(where, "top-level attr " + name + " dropped"); changed = true; continue;
                }
                if (tag.equals("style")) {
                    String parent = e.getAttribute("parent");
                    // A parent such as "@android:style/Theme.X" that framework-res lacks is
                    // removed; the style keeps its own items.
                    if (!parent.isEmpty() && unknownFrameworkRef(parent) != null) {
                        e.removeAttribute("parent"); note(where, "style " + name + ": parent " + parent + " dropped"); changed = true;
                    }
                    for (Element it : children(e)) {
                        String in = it.getAttribute("name");
                        String val = it.getTextContent();
                        // Macros in item text are expanded before the check, so a macro that
                        // expands to an unknown framework reference is caught below.
                        if (val.contains("@macro/")) { it.setTextContent(expandMacros(val)); val = it.getTextContent(); changed = true; }
                        String bad = null;
                        // An item naming an unknown android attribute is dropped even when its
                        // value is fine; otherwise its value decides.
                        if (in.startsWith("android:") && !knownAndroidAttr(in.substring(8))) bad = "attr/" + in.substring(8);
                        if (bad == null) bad = unknownFrameworkRef(val);
                        if (bad != null) { e.removeChild(it); note(where, "style " + name + ": item " + in + " dropped (" + bad + ")"); changed = true; }
                    }
                    continue;
                }
                // simple values: color, dimen, string, item, integer, bool, drawable, array ...
                String val = e.getTextContent();
                // Matches values ending in % or %p, e.g. <dimen name="x">50%p</dimen>, which
                // becomes <item name="x" type="dimen" format="fraction">50%p</item>; a plain
                // number without % is left as a dimen.
                if (tag.equals("dimen") && val.trim().matches("-?[0-9.]+%p?")) {
                    // aapt2 takes a fraction in <dimen>; aapt v1 wants an item of format fraction
                    Element item = d.createElement("item");
                    item.setAttribute("name", name); item.setAttribute("type", "dimen"); item.setAttribute("format", "fraction");
                    item.setTextContent(val.trim());
                    root.replaceChild(item, e); count("<dimen>N%</dimen> -> <item type=\"dimen\" format=\"fraction\">"); changed = true; continue;
                }
                if (val.contains("@macro/")) {
                    // Elements without child elements get new text; elements with children, such
                    // as arrays, have each child with a macro expanded on its own.
                    if (children(e).isEmpty()) setText(e, expandMacros(val));
                    else for (Element c : children(e)) if (c.getTextContent().contains("@macro/")) setText(c, expandMacros(c.getTextContent()));
                    val = e.getTextContent(); changed = true;
                }
                String bad = unknownFrameworkRef(val);
                if (bad != null) {
                    // keep the resource (other values may refer to it), with a neutral value
                    String type = tag.equals("item") ? e.getAttribute("type") : tag;
                    String neutral = neutral(type);
                    // Elements with children, or types without a neutral value, are dropped.
                    // Example: <color name="c">@android:color/system_accent1_100</color>, unknown
                    // to framework-res, keeps its name and becomes #ff808080.
                    if (neutral == null || !children(e).isEmpty()) { root.removeChild(e); note(where, tag + " " + name + " dropped (" + bad + ")"); }
                    else { setText(e, neutral); note(where, tag + " " + name + " = " + neutral + " (was " + val.trim() + ")"); }
                    changed = true;
                }
            }
            // Parsed files are written back only when something changed, so untouched files stay
            // byte-identical to the AAR's.
            if (changed) write(d, dst); else Files.copy(src, dst, StandardCopyOption.REPLACE_EXISTING);
        }

        /**
         * Returns a value of the given type that references nothing; null for types with no such
         * value, e.g. style or array. For string it returns "", which sanitizeValues keeps as an
         * empty string and cleanAttributes treats as no value.
         */
        static String neutral(String type) {
            switch (type) {
                case "color": return "#ff808080";
                case "dimen": return "0dp";
                case "integer": return "0";
                case "bool": return "false";
                case "fraction": return "0%";
                case "string": return "";
                case "drawable": return "#00000000";
                default: return null;
            }
        }

        void sanitizeXmlFile(Path src, Path dst, String folder) throws Exception {
            String txt = Files.readString(src);
            boolean maybe = txt.contains("android:") || txt.contains("@macro/") || txt.contains(AAPT_NS);
            if (!maybe) { Files.copy(src, dst, StandardCopyOption.REPLACE_EXISTING); return; }
            Document d = parse(src);
            String base = src.getFileName().toString().replaceAll("\\.xml$", "");
            String type = folder.replaceAll("-.*", "");
            // The one-element array is a counter shared by every recursive call for this file, so
            // extracted names never repeat.
            boolean changed = extractInline(d, d.getDocumentElement(), dst.getParent(), base, type, new int[]{0});
            changed |= cleanAttributes(d.getDocumentElement(), folder + "/" + src.getFileName());
            if (changed) write(d, dst); else Files.copy(src, dst, StandardCopyOption.REPLACE_EXISTING);
        }

        /** aapt2's inline XML (<aapt:attr>) -> separate files of the same type, like aapt2 does at compile time */
        boolean extractInline(Document d, Element e, Path dir, String base, String type, int[] counter) throws Exception {
            // Replaces each aapt:attr under e with a reference to a new file holding its first
            // element, recursing into other children and into the extracted element.
            boolean changed = false;
            // Iterates a snapshot, so removing c does not skip its siblings.
            for (Element c : children(e)) {
                if (AAPT_NS.equals(c.getNamespaceURI()) && "attr".equals(c.getLocalName())) {
                    String attr = c.getAttribute("name");
                    // Only the first child element is kept; any further ones are discarded along
                    // with the aapt:attr.
                    Element inner = children(c).isEmpty() ? null : children(c).get(0);
                    // Removed even when empty, so aapt v1 never sees an element in the aapt
                    // namespace.
                    e.removeChild(c);
                    if (inner == null) continue;
                    // Example: drawable/ic_x.xml with two inline blocks gets ic_x__0.xml and
                    // ic_x__1.xml; an inline block inside ic_x__0 becomes ic_x__0__0.xml, because
                    // the nested call starts its own counter from the new name.
                    String name = base + "__" + counter[0]++;
                    Document nd = newDocument();
                    Element copy = (Element) nd.importNode(inner, true);
                    nd.appendChild(copy);
                    // namespaces used in the extracted tree
                    copyNamespaces(d.getDocumentElement(), copy);
                    extractInline(nd, copy, dir, name, type, new int[]{0});
                    Files.createDirectories(dir);
                    // Written into dst's folder, so the new file has the same qualifiers as the
                    // file it came from.
                    write(nd, dir.resolve(name + ".xml"));
                    String[] pa = attr.split(":", 2);
                    // "android:fillColor" becomes a namespaced android attribute with value
                    // "@drawable/ic_x__0"; any other name is set under its literal qualified name.
                    if (pa.length == 2 && pa[0].equals("android")) e.setAttributeNS(ANDROID_NS, "android:" + pa[1], "@" + type + "/" + name);
                    else e.setAttribute(attr, "@" + type + "/" + name);
                    count("<aapt:attr> inline resource moved to its own file"); changed = true;
                } else changed |= extractInline(d, c, dir, base, type, counter);
            }
            // drop the xmlns:aapt declaration once nothing uses it
            if (e == d.getDocumentElement()) {
                NamedNodeMap at = e.getAttributes();
                for (int i = at.getLength() - 1; i >= 0; i--) {
                    Attr a = (Attr) at.item(i);
                    if (AAPT_NS.equals(a.getValue()) && a.getName().startsWith("xmlns:")) { e.removeAttributeNode(a); changed = true; }
                }
            }
            return changed;
        }

        /**
         * Copies xmlns declarations, except the aapt one, onto the target unless it already
         * declares that prefix; they are set in the xmlns namespace so the serializer writes them
         * as declarations.
         */
        static void copyNamespaces(Element from, Element to) {
            NamedNodeMap at = from.getAttributes();
            for (int i = 0; i < at.getLength(); i++) {
                Attr a = (Attr) at.item(i);
                if (a.getName().startsWith("xmlns:") && !AAPT_NS.equals(a.getValue()) && !to.hasAttribute(a.getName()))
                    to.setAttributeNS("http://www.w3.org/2000/xmlns/", a.getName(), a.getValue());
            }
        }

        boolean cleanAttributes(Element e, String where) {
            boolean changed = false;
            NamedNodeMap at = e.getAttributes();
            for (int i = at.getLength() - 1; i >= 0; i--) {
                Attr a = (Attr) at.item(i);
                String v = a.getValue();
                if (v.contains("@macro/")) { a.setValue(expandMacros(v)); v = a.getValue(); changed = true; }
                if (v.startsWith("@id/")) { a.setValue("@+id/" + v.substring(4)); v = a.getValue(); count("@id/ -> @+id/"); changed = true; } // aapt v1: no forward @id references
                if (ANDROID_NS.equals(a.getNamespaceURI()) && !knownAndroidAttr(a.getLocalName())) {
                    e.removeAttributeNode(a); note(where, "<" + e.getTagName() + "> attribute android:" + a.getLocalName() + " dropped"); changed = true; continue;
                }
                String bad = unknownFrameworkRef(v);
                if (bad != null) {
                    // A value starting with '@' gets the neutral value of the referenced type,
                    // e.g. android:textColor="@android:color/system_neutral1_900" becomes
                    // "#ff808080"; theme references ("?android:...") and types with no or an empty
                    // neutral value lose the attribute.
                    String neutral = v.trim().startsWith("@") ? neutral(bad.substring(0, bad.indexOf('/'))) : null;
                    if (neutral != null && !neutral.isEmpty()) { a.setValue(neutral); note(where, "<" + e.getTagName() + "> " + a.getName() + "=" + v + " -> " + neutral); }
                    else { e.removeAttributeNode(a); note(where, "<" + e.getTagName() + "> attribute " + a.getName() + "=" + v + " dropped"); }
                    changed = true;
                }
            }
            for (Element c : children(e)) changed |= cleanAttributes(c, where);
            // text content with macros (e.g. <item>@macro/x</item> in selectors is rare, handled anyway)
            return changed;
        }

        boolean writeCompatAttrs(Path dir) throws IOException {
            if (compatAttrs.isEmpty()) return false;
            Files.createDirectories(dir.resolve("values"));
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- stand-ins for android: attributes newer than framework-res.apk -->\n<resources>\n");
            for (String a : compatAttrs) sb.append("    <attr name=\"").append(a).append("\" format=\"reference|string|color|float|integer|boolean|dimension|fraction\"/>\n");
            sb.append("</resources>\n");
            Files.writeString(dir.resolve("values/compat_attrs.xml"), sb.toString());
            return true;
        }
    }

    // ------------------------------------------------------------------ app resources
    /**
     * Copy of the app's res for aapt v1 (errors name this copy: the file names are unchanged):
     *  - res/navigation[-q]/N.xml -> res/xml[-q]/N.xml plus <item type="navigation" name="N">@xml/N</item>
     *    (aapt v1 knows no navigation folder; the navigation type then exists, can be pinned in public.xml,
     *    and Resources.getXml(R.navigation.N) follows the reference),
     *  - attribute values @id/x -> @+id/x (aapt v1 wants an id declared before it is referenced),
     *  - public.xml ids of the swapped types (see TypeSwap),
     *  - ids named in public.xml but not declared in values get <item type="id"/> (aapt v1 wants that).
     */
    static Path stageAppRes(Path appRes, Path stage, List<Path> publics, TypeSwap swap) throws Exception {
        // Builds the staged copy from scratch, so files deleted from the app's res do not linger.
        deleteTree(stage);
        // Keys are the qualifier suffix including its leading '-', "" for the plain folder; names
        // are file names without .xml.
        Map<String, List<String>> nav = new TreeMap<>(); // qualifier suffix -> names
        try (Stream<Path> s = Files.walk(appRes)) {
            for (Path p : s.sorted().collect(Collectors.toList())) {
                if (Files.isDirectory(p)) continue;
                Path rel = appRes.relativize(p);
                // A file lying directly in res has no folder and is staged at the top of the
                // staged tree.
                String folder = rel.getNameCount() > 1 ? rel.getName(0).toString() : "";
                String name = p.getFileName().toString();
                if (folder.equals("navigation") || folder.startsWith("navigation-")) {
                    // Example: res/navigation-v21/main_graph.xml is staged as
                    // xml-v21/main_graph.xml and main_graph is recorded under "-v21".
                    String q = folder.substring("navigation".length());
                    folder = "xml" + q;
                    nav.computeIfAbsent(q, x -> new ArrayList<>()).add(name.replaceAll("\\.xml$", ""));
                }
                Path d = stage.resolve(folder).resolve(name);
                Files.createDirectories(d.getParent());
                // Public files are rewritten only when a swap is planned; otherwise they are
                // copied as they are. publics holds paths from a walk of the same appRes, so they
                // compare equal to p.
                if (publics.contains(p) && swap != null) {
                    Document doc = parse(p);
                    for (Element e : children(doc.getDocumentElement())) {
                        if (!e.getTagName().equals("public") || e.getAttribute("id").isEmpty()) continue;
                        // "0x7f040001" is parsed via long because ids of 0x80000000 and above
                        // overflow Integer.parseInt; with k = 4 it is written back as
                        // "0x7f010001".
                        int id = (int) Long.parseLong(e.getAttribute("id").replaceFirst("^0x", ""), 16);
                        e.setAttribute("id", String.format("0x%08x", swap.swap(id)));
                    }
                    write(doc, d);
                } else if (name.endsWith(".xml") && !folder.startsWith("values") && !folder.startsWith("raw")
                        && Files.readString(p).contains("\"@id/")) {
                    Document doc = parse(p);
                    plusIds(doc.getDocumentElement());
                    write(doc, d);
                } else Files.copy(p, d, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // aapt v1: an id named in public.xml must be declared in values (an @+id in a layout is not enough)
        Set<String> declared = new HashSet<>(), pinnedIds = new TreeSet<>();
        // Scans the staged values folders, including rewritten public files, for ids pinned by
        // public elements and ids declared by id or item type="id".
        try (Stream<Path> s = Files.walk(stage, 2)) {
            for (Path p : s.filter(x -> x.toString().endsWith(".xml") && x.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList()))
                for (Element e : children(parse(p).getDocumentElement())) {
                    if (e.getTagName().equals("public") && e.getAttribute("type").equals("id")) pinnedIds.add(e.getAttribute("name"));
                    else if (e.getTagName().equals("id") || e.getTagName().equals("item") && e.getAttribute("type").equals("id")) declared.add(e.getAttribute("name"));
                }
        }
        // Only ids that are pinned but not declared get a declaration.
        pinnedIds.removeAll(declared);
        if (!pinnedIds.isEmpty()) {
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            for (String n : pinnedIds) sb.append("    <item type=\"id\" name=\"").append(n).append("\"/>\n");
            sb.append("</resources>\n");
            Files.createDirectories(stage.resolve("values"));
            // The declarations always go to the unqualified values folder, wherever the public
            // element was.
            Files.writeString(stage.resolve("values/zz_public_ids.xml"), sb.toString());
        }
        // One file per qualifier, e.g. values-v21/zz_navigation_graphs.xml with <item
        // type="navigation" name="main_graph">@xml/main_graph</item>, which gives the navigation
        // type its resources.
        for (Map.Entry<String, List<String>> e : nav.entrySet()) {
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            for (String n : e.getValue()) sb.append("    <item type=\"navigation\" name=\"").append(n).append("\">@xml/").append(n).append("</item>\n");
            sb.append("</resources>\n");
            Path f = stage.resolve("values" + e.getKey()).resolve("zz_navigation_graphs.xml");
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb.toString());
        }
        // The caller passes this directory to aapt instead of the original res.
        return stage;
    }

    static void plusIds(Element e) {
        NamedNodeMap at = e.getAttributes();
        for (int i = 0; i < at.getLength(); i++) {
            Attr a = (Attr) at.item(i);
            if (a.getValue().startsWith("@id/")) a.setValue("@+id/" + a.getValue().substring(4));
        }
        for (Element c : children(e)) plusIds(c);
    }

    // ------------------------------------------------------------------ type id swap
    /** Swaps resource type ids 0x01 and k (package 0x7f) in a linked resource APK, R.txt and R.java. */
    static class TypeSwap {
        /**
         * The type index traded with 0x01; swap and swapType read it.
         */
        int k;

        /** k from the app's public.xml files, or null when attr stays at 0x01 and nothing else is pinned there. */
        static TypeSwap plan(List<Path> publics) throws Exception {
            // Type name to the type byte, bits 16 to 23, of its pinned ids: 0x7f040000 gives 0x04.
            Map<String, Integer> typeIndex = new TreeMap<>();
            for (Path p : publics) for (Element e : children(parse(p).getDocumentElement())) {
                if (!e.getTagName().equals("public") || e.getAttribute("id").isEmpty()) continue;
                int id = (int) Long.parseLong(e.getAttribute("id").replaceFirst("^0x", ""), 16);
                Integer prev = typeIndex.put(e.getAttribute("type"), (id >> 16) & 0xff);
                // One type pinned at two different type bytes across all public files stops the
                // build.
                if (prev != null && prev != ((id >> 16) & 0xff)) die(p + ": type " + e.getAttribute("type") + " pinned at two type ids");
            }
            Integer attrAt = typeIndex.get("attr");
            // The TreeMap gives the alphabetically first type other than attr pinned at 0x01.
            String atOne = typeIndex.entrySet().stream().filter(x -> x.getValue() == 1 && !x.getKey().equals("attr")).map(Map.Entry::getKey).findFirst().orElse(null);
            // No swap when attr is unpinned or at 0x01 and no other type claims 0x01.
            if ((attrAt == null || attrAt == 1) && atOne == null) return null;
            TypeSwap t = new TypeSwap();
            // attr pinned at, say, 0x04 gives k = 4: aapt links attr at 0x01 and the 0x04 ids are
            // traded back afterwards.
            if (attrAt != null && attrAt != 1) t.k = attrAt;
            else { // attr not pinned, another type pinned at 0x01: give that type a free index for aapt
                // attr unpinned and, say, drawable pinned at 0x01 with pins at 1, 2 and 3: k
                // becomes 4, the smallest index from 2 up that no pin uses, so the staged
                // public.xml moves drawable to 0x04 and leaves 0x01 for attr.
                int f = 2; while (typeIndex.containsValue(f)) f++;
                t.k = f;
            }
            return t;
        }

        /**
         * Only package 0x7f ids change. With k = 4, 0x7f010003 becomes 0x7f040003 and 0x7f040003
         * becomes 0x7f010003, while 0x7f020000 and 0x01010000 stay. Applying it twice restores the
         * id, so the same method moves public ids before aapt and moves the linked ids back
         * afterwards.
         */
        int swap(int id) {
            if ((id >>> 24) != 0x7f) return id;
            int type = (id >> 16) & 0xff;
            if (type == 1) return (id & 0xff00ffff) | (k << 16);
            if (type == k) return (id & 0xff00ffff) | (1 << 16);
            return id;
        }

        /**
         * Copies the APK entry by entry into a temporary file, patching resources.arsc and binary
         * XML inside their byte arrays without changing their length, replaces the APK, then
         * rewrites hex ids in R.txt and every R.java under rDir.
         */
        void apply(Path apk, Path rTxt, Path rDir) throws Exception {
            Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
            try (ZipFile zf = new ZipFile(apk.toFile()); ZipOutputStream zo = new ZipOutputStream(Files.newOutputStream(tmp))) {
                for (ZipEntry e : Collections.list(zf.entries())) {
                    byte[] b;
                    try (InputStream in = zf.getInputStream(e)) { b = in.readAllBytes(); }
                    // table and xml write through a ByteBuffer wrapping b, so the patched bytes
                    // are what gets written.
                    if (e.getName().equals("resources.arsc")) table(java.nio.ByteBuffer.wrap(b).order(java.nio.ByteOrder.LITTLE_ENDIAN));
                    else if (e.getName().endsWith(".xml") && b.length > 8 && (b[0] & 0xff) == 0x03 && b[1] == 0x00)
                        xml(java.nio.ByteBuffer.wrap(b).order(java.nio.ByteOrder.LITTLE_ENDIAN));
                    ZipEntry n = new ZipEntry(e.getName());
                    n.setMethod(e.getMethod());
                    // ZipOutputStream needs size, compressed size and CRC of a STORED entry before
                    // putNextEntry; for DEFLATED entries it computes them itself. Other entry
                    // metadata, such as times, is not carried over.
                    if (e.getMethod() == ZipEntry.STORED) { CRC32 c = new CRC32(); c.update(b); n.setSize(b.length); n.setCompressedSize(b.length); n.setCrc(c.getValue()); }
                    zo.putNextEntry(n); zo.write(b); zo.closeEntry();
                }
            }
            // The original is replaced only after the whole copy was written.
            Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
            // R.txt and aapt's R.java hold the ids as 0x7fTTEEEE hex literals
            Pattern hex = Pattern.compile("0x7f([0-9a-f]{2})([0-9a-f]{4})");
            // At this point rDir holds only aapt's R.java; library R classes and extraR copies are
            // written later from the swapped R.txt.
            List<Path> files = new ArrayList<>(List.of(rTxt));
            try (Stream<Path> s = Files.walk(rDir)) { s.filter(p -> p.toString().endsWith("R.java")).forEach(files::add); }
            for (Path f : files) {
                // Ids appear as lowercase "0x7f" plus six hex digits: "0x7f04001a" has type byte
                // 04 and entry 001a, is swapped and written back as eight lowercase hex digits.
                Matcher m = hex.matcher(Files.readString(f));
                StringBuffer sb = new StringBuffer();
                while (m.find()) m.appendReplacement(sb, String.format("0x%08x", swap((int) Long.parseLong("7f" + m.group(1) + m.group(2), 16))));
                m.appendTail(sb);
                Files.writeString(f, sb.toString());
            }
        }

        /**
         * Swaps data only for Res_value types 0x01 reference, 0x02 attribute, 0x07 dynamic
         * reference and 0x08 dynamic attribute, whose data is a resource id; strings, numbers and
         * colors stay.
         */
        void value(java.nio.ByteBuffer b, int at) { // Res_value at 'at': size u16, res0 u8, dataType u8, data u32
            int type = b.get(at + 3) & 0xff;
            if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) b.putInt(at + 4, swap(b.getInt(at + 4)));
        }

        /**
         * Walks the top-level chunks of the resource table by their sizes and patches only package
         * chunks (0x0200) with id 0x7f; the global string pool and any other package are skipped.
         */
        void table(java.nio.ByteBuffer b) {
            int headerSize = b.getShort(2) & 0xffff, size = b.getInt(4);
            for (int o = headerSize; o < size; o += b.getInt(o + 4)) {
                if ((b.getShort(o) & 0xffff) != 0x0200 || b.getInt(o + 8) != 0x7f) continue;
                pkg(b, o);
            }
        }

        /**
         * Offset 268 is the typeStrings field of the package header, after the chunk header, the
         * id and the 128-character name. Type string i names type id i+1, so trading offset-table
         * entries 0 and k-1 keeps names with their swapped ids.
         */
        void pkg(java.nio.ByteBuffer b, int p) {
            int headerSize = b.getShort(p + 2) & 0xffff, size = b.getInt(p + 4);
            // type names: string index = type id - 1; permute the pool's offset table
            int pool = p + b.getInt(p + 268);
            int poolHeader = b.getShort(pool + 2) & 0xffff, count = b.getInt(pool + 8);
            // A k above the type count means aapt produced no type k.
            if (k > count) throw new IllegalStateException("type 0x" + Integer.toHexString(k) + " beyond the type string pool");
            // a is the first entry of the offset table after the pool header, z the entry at index
            // k-1; with k = 4 entries 0 and 3 trade places.
            int a = pool + poolHeader, z = pool + poolHeader + 4 * (k - 1);
            int t = b.getInt(a); b.putInt(a, b.getInt(z)); b.putInt(z, t);
            // The pool flags are at offset 16; bit 0 marks the pool as sorted, which the trade can
            // break.
            b.putInt(pool + 16, b.getInt(pool + 16) & ~1); // no longer SORTED
            for (int o = p + headerSize; o < p + size; o += b.getInt(o + 4)) {
                int type = b.getShort(o) & 0xffff;
                if (type == 0x0202) { // typeSpec
                    // The type id byte is at offset 8 in both typeSpec and type chunks.
                    b.put(o + 8, (byte) swapType(b.get(o + 8) & 0xff));
                } else if (type == 0x0201) { // type
                    b.put(o + 8, (byte) swapType(b.get(o + 8) & 0xff));
                    // hs is the header size, followed by n 32-bit entry offsets; entries start at
                    // offset start from the chunk.
                    int hs = b.getShort(o + 2) & 0xffff, n = b.getInt(o + 12), start = b.getInt(o + 16);
                    // Byte 9 holds the type flags; sparse types index entries differently, which
                    // this loop does not read.
                    if ((b.get(o + 9) & 0x01) != 0) throw new IllegalStateException("sparse resource type not supported");
                    for (int i = 0; i < n; i++) {
                        int off = b.getInt(o + hs + 4 * i);
                        // An offset of -1 means the entry has no value in this configuration.
                        if (off == -1) continue;
                        int e = o + start + off;
                        int esize = b.getShort(e) & 0xffff, flags = b.getShort(e + 2) & 0xffff;
                        // A map entry, e.g. a style, has its parent id at +8 and count at +12, and
                        // after its header come maps of 12 bytes each: an attr id, then an 8-byte
                        // Res_value; both ids are swapped.
                        if ((flags & 0x0001) != 0) { // map entry: parent, count, then ResTable_map[count]
                            b.putInt(e + 8, swap(b.getInt(e + 8)));
                            int cnt = b.getInt(e + 12);
                            for (int j = 0, m = e + esize; j < cnt; j++, m += 12) { b.putInt(m, swap(b.getInt(m))); value(b, m + 4); }
                        } else value(b, e + esize);
                    }
                }
            }
        }

        /**
         * Type-byte form of swap: 1 and k trade, every other type stays.
         */
        int swapType(int t) { return t == 1 ? k : t == k ? 1 : t; }

        /**
         * Patches a compiled XML file: the resource map chunk (0x0180) is an array of attr ids,
         * all swapped; each start element's attribute records keep their typed value 12 bytes in,
         * after namespace, name and raw value; a CDATA chunk's typed value follows its 4-byte data
         * reference.
         */
        void xml(java.nio.ByteBuffer b) {
            int headerSize = b.getShort(2) & 0xffff, size = b.getInt(4);
            for (int o = headerSize; o < size; o += b.getInt(o + 4)) {
                int type = b.getShort(o) & 0xffff, hs = b.getShort(o + 2) & 0xffff, cs = b.getInt(o + 4);
                if (type == 0x0180) { for (int i = o + hs; i < o + cs; i += 4) b.putInt(i, swap(b.getInt(i))); }
                else if (type == 0x0102) { // start element: ResXMLTree_attrExt after the node header
                    int ext = o + hs, attrStart = b.getShort(ext + 8) & 0xffff, attrSize = b.getShort(ext + 10) & 0xffff, n = b.getShort(ext + 12) & 0xffff;
                    for (int i = 0; i < n; i++) value(b, ext + attrStart + i * attrSize + 12);
                } else if (type == 0x0104) value(b, o + hs + 4); // CDATA
            }
        }
    }

    // ------------------------------------------------------------------ R classes
    static class RTxt {
        // key "type name" -> line (for int: value; for int[]: values)
        final Map<String, String[]> entries = new LinkedHashMap<>();
        /**
         * "int attr colorAccent 0x7f010000" becomes key "attr colorAccent" with {"int",
         * "0x7f010000"}; the limit of 4 keeps an int[] value such as "{ 0x7f010000, 0x7f010001 }"
         * whole. Shorter lines are skipped, and a repeated key keeps its last line.
         */
        static RTxt read(Path p) throws IOException {
            RTxt r = new RTxt();
            for (String line : Files.readAllLines(p)) {
                line = line.trim();
                if (line.isEmpty()) continue;
                String[] f = line.split(" ", 4);
                if (f.length < 4) continue;
                r.entries.put(f[1] + " " + f[2], new String[]{f[0], f[3]});
            }
            return r;
        }
        /**
         * Keeps all of a's entries in a's order and adds only those keys of b that a lacks.
         */
        static RTxt union(RTxt a, RTxt b) { RTxt r = new RTxt(); r.entries.putAll(a.entries); b.entries.forEach(r.entries::putIfAbsent); return r; }
    }

    /**
     * Writes an R class for pkg holding exactly the symbols of the library's own R.txt, each with
     * its declared kind but its value from the merged table, looked up by the "type name" key.
     * Example: the library lists "int attr foo 0x7f010005" and the merged table "int attr foo
     * 0x7f010042", so the field reads "public static final int foo = 0x7f010042;". Returns how
     * many symbols were missing there.
     */
    static int writeLibraryR(String pkg, RTxt lib, RTxt merged, Path rDir) throws IOException {
        // A TreeMap, so nested classes are sorted by type name while fields keep their R.txt
        // order.
        Map<String, List<String>> byType = new TreeMap<>();
        int missing = 0;
        List<String> missingNames = new ArrayList<>();
        for (Map.Entry<String, String[]> e : lib.entries.entrySet()) {
            String[] tn = e.getKey().split(" ");
            String type = tn[0], name = tn[1];
            String[] m = merged.entries.get(e.getKey());
            String decl;
            if (e.getValue()[0].equals("int[]")) {
                // Missing symbols get "{ }" or 0 so the class still compiles, and are listed for
                // R-missing.txt.
                String vals = m != null ? m[1] : "{ }";
                if (m == null) { missing++; missingNames.add(e.getKey()); }
                decl = "public static final int[] " + name + " = " + vals + ";";
            } else {
                String val = m != null ? m[1] : "0";
                if (m == null) { missing++; missingNames.add(e.getKey()); }
                decl = "public static final int " + name + " = " + val + ";";
            }
            byType.computeIfAbsent(type, k -> new ArrayList<>()).add(decl);
        }
        StringBuilder sb = new StringBuilder("/* generated by build/AndroidBuild.java from the library's R.txt and the merged resource table */\npackage ")
                .append(pkg).append(";\n\npublic final class R {\n    private R() {}\n");
        for (Map.Entry<String, List<String>> t : byType.entrySet()) {
            // Each type becomes a nested final class with a private constructor, giving names like
            // R.attr.foo and R.styleable.Bar.
            sb.append("    public static final class ").append(t.getKey()).append(" {\n        private ").append(t.getKey()).append("() {}\n");
            for (String d : t.getValue()) sb.append("        ").append(d).append('\n');
            sb.append("    }\n");
        }
        sb.append("}\n");
        Path f = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb.toString());
        // rDir's grandparent is out, so this appends lines "pkg type name" to
        // out/android/R-missing.txt; CREATE with APPEND lets every package add to the file main
        // deleted.
        if (!missingNames.isEmpty()) Files.write(rDir.getParent().getParent().resolve("android/R-missing.txt"),
                missingNames.stream().map(n -> pkg + " " + n).collect(Collectors.toList()),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return missing;
    }

    // ------------------------------------------------------------------ utilities
    static String req(String k) { String v = opt.get(k); if (v == null) die("missing " + k + "=..."); return v; }
    /**
     * System.exit ends the JVM at once with status 1, so the calling build fails; req relies on
     * this and returns only a present value.
     */
    static void die(String m) { System.err.println("AndroidBuild: " + m); System.exit(1); }
    /**
     * Progress lines go to stdout; errors from die and run go to stderr.
     */
    static void log(String m) { System.out.println("[AndroidBuild] " + m); }

    /**
     * stderr is merged into stdout and read to the end before waitFor, so the child cannot block
     * on a full pipe. On failure the whole output goes to stderr and die names the first two words
     * of the command.
     */
    static void run(List<String> cmd) throws Exception {
        if (verbose) log(String.join(" ", cmd));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String outp = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        if (rc != 0) { System.err.println(outp); die(cmd.get(0) + " " + cmd.get(1) + " failed with exit code " + rc); }
        if (verbose && !outp.isBlank()) System.out.println(outp);
    }

    /**
     * Reads the package attribute of the first manifest tag from the raw text instead of parsing
     * XML; the tag may span lines, but only a double-quoted value matches. Returns null when the
     * file or the attribute is absent.
     */
    static String manifestPackage(Path m) throws Exception {
        if (!Files.exists(m)) return null;
        String s = Files.readString(m);
        Matcher x = Pattern.compile("<manifest\\b[^>]*?\\bpackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL).matcher(s);
        return x.find() ? x.group(1) : null;
    }

    /**
     * Predicate on a zip entry name, used by unzip.
     */
    interface NameFilter { boolean accept(String name); }

    /**
     * Extracts each entry whose name passes the filter, or every entry when f is null, skipping
     * directories and names containing "..". Parent folders are created and existing files
     * replaced, so a later archive overwrites an earlier one.
     */
    static void unzip(Path zip, Path dst, NameFilter f) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                String n = e.getName();
                if (n.contains("..") ) continue;
                if (e.isDirectory()) continue;
                if (f != null && !f.accept(n)) continue;
                Path t = dst.resolve(n);
                Files.createDirectories(t.getParent());
                Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Deletes p and everything below it; reverse path order removes children before their folder.
     * A missing p is no error.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) { for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x); }
    }

    /**
     * One parser shared by parse and newDocument, built on first use; namespace awareness is
     * needed for getNamespaceURI and getLocalName in the Sanitizer.
     */
    static DocumentBuilder db;
    /**
     * Each call returns a new Document; the builder is reused.
     */
    static Document parse(Path p) throws Exception {
        if (db == null) { DocumentBuilderFactory f = DocumentBuilderFactory.newInstance(); f.setNamespaceAware(true); db = f.newDocumentBuilder(); }
        return db.parse(p.toFile());
    }
    /**
     * Empty namespace-aware document for extracted inline resources.
     */
    static Document newDocument() throws Exception {
        if (db == null) { DocumentBuilderFactory f = DocumentBuilderFactory.newInstance(); f.setNamespaceAware(true); db = f.newDocumentBuilder(); }
        return db.newDocument();
    }
    /**
     * Serializes with a default identity transformer in utf-8, without indentation, creating the
     * target folder first.
     */
    static void write(Document d, Path p) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        Files.createDirectories(p.getParent());
        try (OutputStream o = Files.newOutputStream(p)) { t.transform(new DOMSource(d), new StreamResult(o)); }
    }
    /**
     * Returns a snapshot of the element children only, skipping text and comments, so callers can
     * remove or replace nodes while looping.
     */
    static List<Element> children(Element e) {
        List<Element> l = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) l.add((Element) n);
        return l;
    }
    /**
     * Trimmed text of the first direct child with that tag, or "" when there is none.
     */
    static String text(Element e, String tag) {
        for (Element c : children(e)) if (c.getTagName().equals(tag)) return c.getTextContent().trim();
        return "";
    }
    /**
     * Removes every child, elements and comments included, and leaves a single text node with v.
     */
    static void setText(Element e, String v) { while (e.getFirstChild() != null) e.removeChild(e.getFirstChild()); e.appendChild(e.getOwnerDocument().createTextNode(v)); }
}
