/*
 * Rewrites, in place, the class files under the folder named by the first argument so that type
 * names starting with a MAP key carry the mapped prefix. main walks the tree and skips each .class
 * file whose bytes lack android/support/. It runs the rest through an ASM reader, a ClassRemapper
 * and a writer, overwrites each file and prints the count.
 */
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Rewrites, in place, the class files under a folder that still name the old Android support library
 * (android.support.*) to the androidx classes the build has, as Gradle's jetifier does for such AARs.
 * Usage: java -cp asm.jar:asm-commons.jar scripts/Jetify.java DIR
 */
public class Jetify {
    /**
     * Keys are slash-separated internal name prefixes: a key ending in a slash covers a package,
     * and the others cover one class plus any name beginning with it, such as its nested classes.
     */
    static final Map<String, String> MAP = Map.ofEntries(
            Map.entry("android/support/annotation/", "androidx/annotation/"),
            Map.entry("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"),
            Map.entry("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"),
            Map.entry("android/support/v4/app/", "androidx/fragment/app/"),
            Map.entry("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"),
            Map.entry("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"),
            Map.entry("android/support/v4/view/", "androidx/core/view/"),
            Map.entry("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"),
            Map.entry("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"));

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                // The longest matching key wins: android/support/v4/view/ViewPager matches two
                // keys and goes to androidx/viewpager/widget/ViewPager, not
                // androidx/core/view/ViewPager.
                String best = null;
                for (String k : MAP.keySet()) {
                    if (name.startsWith(k) && (best == null || k.length() > best.length())) best = k;
                }
                // Only the matched prefix is swapped, so android/support/annotation/NonNull
                // becomes androidx/annotation/NonNull and any other name comes back as it was.
                return best == null ? name : MAP.get(best) + name.substring(best.length());
            }
        };
        List<Path> files;
        try (Stream<Path> s = Files.walk(Path.of(args[0]))) {
            files = s.filter(p -> p.toString().endsWith(".class")).toList();
        }
        int n = 0;
        for (Path p : files) {
            byte[] in = Files.readAllBytes(p);
            // ISO-8859-1 turns each byte into one char, so ASCII names in the file show up as
            // plain text for this quick test.
            if (!new String(in, java.nio.charset.StandardCharsets.ISO_8859_1).contains("android/support/")) continue;
            ClassWriter w = new ClassWriter(0);
            new ClassReader(in).accept(new ClassRemapper(w, remapper), 0);
            Files.write(p, w.toByteArray());
            n++;
        }
        System.out.println("jetify: " + n + " class files rewritten under " + args[0]);
    }
}
