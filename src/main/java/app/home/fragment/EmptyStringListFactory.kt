/*
 * Supplies a new empty mutable ArrayList of strings on each call, typed as a read-only List.
 */
package app.home.fragment

object EmptyStringListFactory : () -> List<String> {

    override fun invoke(): List<String> = arrayListOf()
}
