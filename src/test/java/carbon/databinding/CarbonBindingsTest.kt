/*
 * Checks every generated view binding in carbon.databinding by reflection under Robolectric. It
 * lists the Binding class files beside CarbonToolbarBinding and inflates each one through its
 * static inflate method, using an AppCompat-themed inflater. It then checks the root and every
 * View field against the layout's ids.
 */
package carbon.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CarbonBindingsTest {

  @Test
  fun eachBindingInflatesAndBindsItsLayout() {
    val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
    val inflater = LayoutInflater.from(context)
    // Finds the directory of the compiled binding classes from one known class. File(URI) needs a
    // file URI, so this works only when classes load from a directory.
    val dir = File(CarbonToolbarBinding::class.java.getResource("CarbonToolbarBinding.class")!!.toURI())
        .parentFile
    val bindings = dir.list()!!.filter { it.endsWith("Binding.class") }
        .map { Class.forName("carbon.databinding." + it.removeSuffix(".class")) }
    // The expected count fixes the number of bindings, so adding or removing a layout means
    // changing 27.
    assertEquals(27, bindings.size)

    for (binding in bindings) {
      // a <merge> layout has only inflate(inflater, parent): its views go into that parent
      val merged = binding.methods.none { it.name == "inflate" && it.parameterCount == 1 }
      val parent = LinearLayout(context)
      val bound = (if (merged) {
        binding.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
            .invoke(null, inflater, parent)
      } else {
        binding.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
      }) as ViewBinding
      val root = bound.root
      if (merged) {
        assertSame(binding.simpleName, parent, root)
        assertTrue(binding.simpleName, parent.childCount > 0)
      } else {
        // A layout inflated without a parent is not attached to any view.
        assertNull(binding.simpleName, root.parent)
      }
      // each bound field is the view of the layout under the id it is named after
      for (field in binding.fields.filter { View::class.java.isAssignableFrom(it.type) }) {
        val view = field.get(bound) as View
        // Maps a name such as carbonToolbar to the id carbon_toolbar; other field names are
        // compared unchanged.
        val idName = field.name.replace(Regex("^carbon([A-Z])")) { "carbon_" + it.groupValues[1].lowercase() }
        assertEquals("${binding.simpleName}.${field.name}", idName,
            context.resources.getResourceEntryName(view.id))
        // The field must be the very view that findViewById returns from the root, which is the
        // first match, so a repeated id fails unless the field holds that first view.
        assertSame("${binding.simpleName}.${field.name}", view, root.findViewById(view.id))
      }
    }
  }
}
