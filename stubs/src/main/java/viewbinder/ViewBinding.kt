// Stand-in for the Kotterknife-style view-binding delegates (package viewbinder), written from its callers.
package viewbinder

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** Finds the view with the id on first read and keeps it. */
fun <V : View> View.bindView(id: Int): ReadOnlyProperty<View, V> = Lazy { t, p -> t.findViewById<V>(id) ?: missing(id, p) }

fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> = Lazy { t, p -> t.findViewById<V>(id) ?: missing(id, p) }

fun <V : View> Dialog.bindView(id: Int): ReadOnlyProperty<Dialog, V> = Lazy { t, p -> t.findViewById<V>(id) ?: missing(id, p) }

fun <V : View> Fragment.bindView(id: Int): ReadOnlyProperty<Fragment, V> =
        Lazy { t, p -> t.view?.findViewById<V>(id) ?: missing(id, p) }

fun <V : View> RecyclerView.ViewHolder.bindView(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
        Lazy { t, p -> t.itemView.findViewById<V>(id) ?: missing(id, p) }

fun <V : View> View.bind(id: Int): ReadOnlyProperty<View, V> = bindView(id)

fun <V : View> Activity.bind(id: Int): ReadOnlyProperty<Activity, V> = bindView(id)

fun <V : View> Fragment.bind(id: Int): ReadOnlyProperty<Fragment, V> = bindView(id)

fun <V : View> RecyclerView.ViewHolder.bind(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> = bindView(id)

/** The same delegates, called with the owner as an argument. */
object ViewBinder {
    fun <V : View> bindView(owner: Activity, id: Int): ReadOnlyProperty<Activity, V> = owner.bindView(id)

    fun <V : View> bindView(owner: Fragment, id: Int): ReadOnlyProperty<Fragment, V> = owner.bindView(id)

    fun <V : View> bindView(owner: View, id: Int): ReadOnlyProperty<View, V> = owner.bindView(id)

    fun <V : View> bindView(owner: RecyclerView.ViewHolder, id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> = owner.bindView(id)
}

private fun missing(id: Int, desc: KProperty<*>): Nothing =
        throw IllegalStateException("View ID $id for '${desc.name}' not found.")

private class Lazy<in T, out V>(private val initializer: (T, KProperty<*>) -> V) : ReadOnlyProperty<T, V> {
    private object EMPTY

    private var value: Any? = EMPTY

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (value == EMPTY) {
            value = initializer(thisRef, property)
        }
        @Suppress("UNCHECKED_CAST")
        return value as V
    }
}
