package a.b.a.a.storage

import android.view.View
import java.lang.reflect.Field
import kotlin.jvm.JvmStatic

/**
 * Helpers for reading fields and calling static methods through reflection.
 */
object Reflector {

    /**
     * Throws NoSuchFieldException when neither the class nor its superclasses below Object declare
     * the field.
     */
    @JvmStatic
    @Throws(NoSuchFieldException::class, IllegalAccessException::class)
    fun readField(fieldName: String, target: Any): Any? = readFieldValue(fieldName, target)

    /**
     * setAccessible lets private fields be read; it may throw at runtime under module access
     * rules.
     */
    @Throws(NoSuchFieldException::class, IllegalAccessException::class)
    private fun readFieldValue(fieldName: String, target: Any): Any? {
        val field = findField(fieldName, target.javaClass)
        field.isAccessible = true
        return field.get(target)
    }

    /**
     * Reads a field from the first class entry that matches.
     *
     * Entries with a null condition act as wildcards. Any reflection failure is
     * swallowed and the next entry is tried.
     */
    fun <T> readFieldFromView(
        rootObject: View,
        classConditions: List<String?>,
        fieldNames: List<String>,
        returnType: Class<T>,
    ): T? {
        // classConditions and fieldNames are paired by index. A shorter fieldNames list throws,
        // and that entry is skipped.
        for (i in classConditions.indices) {
            try {
                val condition = classConditions[i]
                // Only an exact class match counts; subclasses of the named class do not match.
                if (condition != null && rootObject.javaClass != Class.forName(condition)) continue
                // A null field value is returned as null; a wrong type fails the cast and the next
                // entry is tried.
                return returnType.cast(readField(fieldNames[i], rootObject))
            } catch (_: Exception) {
                // failed entry is skipped
            }
        }
        // Null when no entry matched or every entry failed.
        return null
    }

    /**
     * Invokes a no-argument static method by fully-qualified class name and
     * coerces the return value to [returnType].
     */
    fun <T> invokeStaticMethod(className: String, methodName: String, returnType: Class<T>): T {
        // Reflection errors propagate. A null return passes the cast, but for a non-null T it
        // throws when used from Kotlin.
        return returnType.cast(Class.forName(className).getDeclaredMethod(methodName).invoke(null))
    }

    /** Searches the class and its superclasses, stopping before Object. */
    @Throws(NoSuchFieldException::class)
    private fun findField(fieldName: String, clazz: Class<*>): Field {
        // Interfaces and primitives have a null superclass; for them this loop would reach null.
        var current: Class<*> = clazz
        while (current != Any::class.java) {
            for (field in current.declaredFields) {
                if (fieldName == field.name) return field
            }
            // Fields declared lower in the hierarchy win over same-named fields in superclasses.
            current = current.superclass
        }
        throw NoSuchFieldException("Field $fieldName not found for class $clazz")
    }
}
