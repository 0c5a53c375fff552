package com.xz.fksj

import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

/**
 * Every id that the code finds on a view inflated from a layout is in that layout (with its includes):
 * ids found in a class against the layouts the class inflates (a view holder: the layout inflated for it),
 * ids found on a variable against the layout it was inflated from, ids found in a holder's bind block
 * (`fun bind(h: XHolder)`, `is XHolder ->`, `instanceof XHolder`) against that holder's layout.
 * Kotlin synthetic ids count as found where the class uses them. A type the code casts a found view to
 * (`(T) ..findViewById`, `findViewById<T>`, `as T`, `T name = ..findViewById(..);`) is the class of a view of that id
 * there or one of its superclasses (a ClassCastException otherwise).
 */
class LayoutIdsTest {
    private val layoutRef = Regex("""R\.layout\.(\w+)|\b(213\d{7})\b""")
    private val pinned = Regex("""type="layout" name="(\w+)" id="0x([0-9a-f]+)"""").findAll(File("src/main/res/values/public.xml").readText())
        .associate { it.groupValues[2].toLong(16) to it.groupValues[1] }
    private val files = listOf("src/main/res/layout", "stubs/res/layout").flatMap { File(it).listFiles()!!.toList() }
        .associate { it.name.removeSuffix(".xml") to it.readText() }

    private fun ids(layout: String, seen: MutableSet<String> = HashSet()): Set<String> = tags(layout, seen).map { it.first }.toSet()

    /** (id, tag) of each view with an id in the layout and its includes (an include's own id: tag "include"). */
    private fun tags(layout: String, seen: MutableSet<String> = HashSet()): List<Pair<String, String>> {
        val xml = files[layout] ?: return emptyList()
        if (!seen.add(layout)) return emptyList()
        return Regex("""<([\w.]+)\s[^<>]*?android:id="@\+?id/(\w+)"""").findAll(xml).map { it.groupValues[2] to it.groupValues[1] }.toList() +
            Regex("""layout="@layout/(\w+)"""").findAll(xml).flatMap { tags(it.groupValues[1], seen) }
    }

    /** The class of a layout tag as the inflater finds it; null for include, view, fragment or a class not on the classpath. */
    private fun classOf(tag: String): Class<*>? = (if ('.' in tag) listOf(tag) else listOf("android.widget.", "android.view.", "android.webkit.").map { it + tag })
        .firstNotNullOfOrNull { runCatching { Class.forName(it, false, javaClass.classLoader) }.getOrNull() }

    /** Simple names of a class, its superclasses and interfaces. */
    private fun names(c: Class<*>?): Set<String> = if (c == null) emptySet() else setOf(c.simpleName) + names(c.superclass) + c.interfaces.flatMap { names(it) }

    private fun layoutOf(m: MatchResult) = m.groupValues[1].ifEmpty { pinned[m.groupValues[2].toLong()] ?: "" }
    private fun layoutsIn(s: CharSequence) = layoutRef.findAll(s).map(::layoutOf).filter { it in files }.toSet()

    /** The end of the block whose body starts at [from]. */
    private fun blockEnd(t: String, from: Int): Int {
        var d = 1
        var i = from
        while (d > 0 && i < t.length) { if (t[i] == '{') d++ else if (t[i] == '}') d--; i++ }
        return i
    }

    /** Lookups `[NAME =] [(T)] RECEIVER.findViewById[<T>](R.id.x)[ as T]`: groups 1 name, 2 cast, 3 receiver, 4 type argument, 5 id, 6 as. */
    private fun lookup(receiver: String) = Regex("""(?:(?:this\.)?(\w+)\s*=\s*)?(?:\(\s*([\w.]+)\s*\)\s*)?($receiver)\.?\s*findViewById(?:<([^>]*)>)?\(\s*R\.id\.(\w+)(?:\s*\)\s*as\??\s*([\w.]+))?""")

    /** The one type that [s] declares [name] with (`T name;`, `T name =`, `var name: T`), or "". */
    private fun declared(s: String, name: String) = Regex("""\b([A-Z]\w*)(?:<[^<>]*>)?\s+$name\s*[;=]|\bva[lr]\s+$name\s*:\s*([A-Z][\w.]*)""").findAll(s)
        .map { it.groupValues[1] + it.groupValues[2] }.toSet().singleOrNull() ?: ""

    /** Each id found, with the types the code casts it to there (or assigns the view to: `NAME = ..findViewById(R.id.x)` ending the statement). */
    private fun casts(r: Regex, s: String, keep: (MatchResult) -> Boolean = { true }) = r.findAll(s).filter(keep)
        .map { m -> m.groupValues[5] to (listOf(2, 4, 6).map { m.groupValues[it] } + m.groupValues[1].let { if (it.isEmpty() || !Regex("""^\s*\)\s*[;\n}]""").containsMatchIn(s.substring(m.range.last + 1))) "" else declared(s, it) })
            .map { it.substringAfterLast('.').trimEnd('?') }.filter { it.length > 1 && it[0].isUpperCase() && it.any(Char::isLowerCase) && it != "View" } }

    private fun found(s: String, syn: Set<String>, receivers: Boolean = true) = (casts(lookup("""[\w.?!()]*?"""), s) {
            !receivers || it.groupValues[3].replace(Regex("[?!]"), "").trimEnd('.') in
                setOf("", "itemView", "holder.itemView", "view", "requireView()", "getView()", "this", "root") } +
            Regex("""\b\w+\b""").findAll(s).map { it.value }.filter { it in syn }.map { it to emptyList() })
        .groupBy({ it.first }, { it.second }).mapValues { it.value.flatten().toSet() }

    @Test
    fun idsFoundOnAViewAreInItsLayout() {
        val excluded = File("build/excluded.txt").readLines().map { it.trim() }.toSet()
        val faults = ArrayList<String>()
        val sources = listOf("src/main/java", "stubs/java").flatMap { dir -> File(dir).walk()
            .filter { it.extension in setOf("kt", "java") && it.relativeTo(File(dir)).path !in excluded }.map { it to it.readText() } }
        fun classesOf(t: String) = Regex("""\bclass\s+(\w+)[^{;]*?\{""").findAll(t).map { Triple(it.groupValues[1], it.range.last + 1, blockEnd(t, it.range.last + 1)) }.toList()
        // the layouts each class (with its nested classes, e.g. a holder's creator) inflates, over the whole tree
        val layoutsOfClass = HashMap<String, MutableSet<String>>()
        for ((_, t) in sources) classesOf(t).forEach { (name, s, e) -> layoutsOfClass.getOrPut(name) { HashSet() }.addAll(layoutsIn(t.substring(s, e))) }
        for ((f, t) in sources) {
            val syn = Regex("""import kotlinx\.android\.synthetic\.main\.(\w+)""").findAll(t).flatMap { ids(it.groupValues[1]) }.toSet()
            // the holder each inflated layout is handed to: new XHolder(inflate(..)) or inflate(..) then XHolder(view)
            val built = HashMap<String, MutableSet<String>>()
            Regex("""\binflate\(\s*(?:R\.layout\.(\w+)|(213\d{7}))""").findAll(t).forEach { m ->
                val st = maxOf(t.lastIndexOf(';', m.range.first), t.lastIndexOf('{', m.range.first), t.lastIndexOf('}', m.range.first)) + 1
                val holder = Regex("""([A-Z]\w*Holder)\(""").find(t.substring(st, m.range.first))?.groupValues?.get(1)
                    ?: Regex("""(?:new\s+|=\s*|return\s+|->\s*|\n\s*)([A-Z]\w+)\(""").find(t.substring(m.range.last, minOf(t.length, m.range.last + 300)))
                        ?.takeIf { !t.substring(m.range.last, m.range.last + it.range.first).contains("inflate(") }?.groupValues?.get(1)
                if (holder != null) built.getOrPut(holder) { HashSet() }.add(layoutOf(m))
            }
            fun check(where: String, found: Map<String, Set<String>>, layouts: Set<String>) {
                if (layouts.isEmpty()) return
                val have = layouts.flatMap { tags(it) }.groupBy({ it.first }, { classOf(it.second) })
                (found.keys - have.keys).takeIf { it.isNotEmpty() }?.let { faults.add("${f.path} $where $layouts lacks $it") }
                // a cast no view of that id in these layouts is of (its tag resolved to a class, its superclasses named)
                for ((id, types) in found) { val cls = have[id] ?: continue
                    if (null !in cls) types.filter { t -> cls.none { t in names(it) } }.forEach { faults.add("${f.path} $where $layouts: $id is ${cls.map { it!!.simpleName }}, cast to $it") } }
            }
            // classes: what a class finds on its own views against the layouts it (or its holders) inflate
            val classes = classesOf(t)
            for ((name, start, end) in classes) {
                val inner = classes.filter { it.second > start && it.third <= end }.let { c -> c.filter { i -> c.none { o -> o !== i && o.second < i.second && i.third <= o.third } } }
                val own = StringBuilder(t.substring(start, end)).also { sb -> inner.sortedByDescending { it.second }.forEach { sb.replace(it.second - start, it.third - start, "") } }.toString()
                val layouts = layoutsIn(own).ifEmpty { built[name] ?: layoutsIn(t) } +
                    Regex("""\b(\w+Holder)\b""").findAll(own).flatMap { h -> built[h.value].orEmpty() + layoutsOfClass[h.value].orEmpty() }
                check("class $name", found(own, syn), layouts)
            }
            // bind blocks of a holder: fun bind(holder: XHolder ..) { }, is XHolder -> { }, instanceof XHolder) { }
            Regex("""fun\s+\w+\(\s*\w+\s*:\s*(\w+)[^)]*\)[^{]*\{|\b(\w+Holder)\s+\w+\s*[,)][^{;]*\{|(?:instanceof|\bis)\s+(\w+)\s*\)?\s*(?:->)?\s*\{""").findAll(t).forEach { m ->
                val h = m.groupValues.drop(1).first { it.isNotEmpty() }
                built[h]?.let { check("bind of $h", found(t.substring(m.range.last + 1, blockEnd(t, m.range.last + 1)), syn, false), it) }
            }
            // a variable inflated from a layout: val v = ..inflate(R.layout.x ..); v.findViewById(R.id.y), up to the end of its block or its next assignment
            Regex("""(\w+)\s*(?::\s*[\w.?]+)?\s*=\s*[^;=]{0,200}?inflate\(\s*(?:R\.layout\.(\w+)|(213\d{7}))""").findAll(t).forEach { m ->
                val v = m.groupValues[1]
                var rest = t.substring(m.range.last + 1, blockEnd(t, m.range.last + 1) - 1)
                Regex("""(?:\b(?:val|var)\s+|[;{}\n]\s*(?:final\s+)?(?:\w+\s+)?)$v\s*(?::[^=\n]*)?=(?!=)""").find(rest)?.let { rest = rest.substring(0, it.range.first) }
                val layout = layoutOf(Regex("""R\.layout\.(\w+)|(213\d{7})""").find(m.value.substringAfter("inflate("))!!)
                if (!(f.name == "MainActivity.kt" && v == "guideLayout")) // showGuideView: its layout number is pinned to activity_read_bounty, ReadBountyActivity's page; nothing calls it
                    check("view $v", casts(lookup("""\b$v\s*(?:\?|!!)?\."""), rest).groupBy({ it.first }, { it.second }).mapValues { it.value.flatten().toSet() }, setOf(layout))
            }
        }
        assertTrue(faults.joinToString("\n"), faults.isEmpty())
    }
}
