// Part of the in-memory Firestore replacement: maps model objects to stored values and back, Java-bean style.
package com.google.firebase.firestore

import java.lang.reflect.AnnotatedElement
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

/**
 * Stored values are null, Boolean, Long, Double, String, Date, references, List and Map; any other
 * object is written through its public getters and public fields and read back through its
 * setters (any visibility), public fields, or the backing field of a getter that has no setter. A property keeps the name that [nameOf] gives one of
 * its members, else its bean name; a member carrying [exclude] leaves the whole property out.
 */
internal class ObjectMapper(
  private val exclude: Class<out Annotation>,
  private val nameOf: (AnnotatedElement) -> String?,
) {

  private class Property(val beanName: String) {
    var getter: Method? = null
    var setter: Method? = null
    var field: Field? = null
    var storedName: String? = null
    var excluded = false
  }

  private val beans = ConcurrentHashMap<Class<*>, Map<String, Property>>()

  /** The stored form of [value]; FieldValue sentinels and references pass through. */
  fun encode(value: Any?): Any? = when (value) {
    null, is String, is Boolean, is Date, is FieldValue, is DocumentReference -> value
    is Long, is Int, is Short, is Byte -> (value as Number).toLong()
    is Double, is Float -> (value as Number).toDouble()
    is Char -> value.toString()
    is Enum<*> -> value.name
    is Map<*, *> -> LinkedHashMap<String, Any?>().also { m -> value.forEach { (k, v) -> m[k.toString()] = encode(v) } }
    is Collection<*> -> value.mapTo(ArrayList()) { encode(it) }
    is Array<*> -> value.mapTo(ArrayList()) { encode(it) }
    else -> encodeBean(value)
  }

  private fun encodeBean(value: Any): Map<String, Any?> {
    val map = LinkedHashMap<String, Any?>()
    for (p in propertiesOf(value.javaClass).values) {
      if (p.excluded) continue
      val getter = p.getter
      val field = p.field
      when {
        getter != null -> map[p.storedName!!] = encode(getter.invoke(value))
        field != null && Modifier.isPublic(field.modifiers) -> map[p.storedName!!] = encode(field.get(value))
      }
    }
    return map
  }

  /** A new [cls] made with its no-argument constructor and filled from [data]. */
  fun <T> decode(data: Map<String, Any?>, cls: Class<T>): T {
    val constructor = try {
      cls.getDeclaredConstructor()
    } catch (e: NoSuchMethodException) {
      throw RuntimeException("Could not deserialize object. Class ${cls.name} does not define a no-argument constructor.")
    }
    constructor.isAccessible = true
    val obj = constructor.newInstance()
    val properties = propertiesOf(cls)
    for ((name, value) in data) {
      val p = properties[name] ?: continue
      if (p.excluded) continue
      val setter = p.setter
      val field = p.field
      val type = setter?.genericParameterTypes?.get(0) ?: field?.genericType ?: continue
      val converted = convert(value, type, name)
      if (converted == null && type is Class<*> && type.isPrimitive) continue
      if (setter != null) setter.invoke(obj, converted) else field!!.set(obj, converted)
    }
    return obj
  }

  @Suppress("UNCHECKED_CAST")
  fun convert(value: Any?, type: Type, name: String): Any? {
    if (type is WildcardType) return convert(value, type.upperBounds[0], name)
    if (type is ParameterizedType) {
      val raw = type.rawType as Class<*>
      val args = type.actualTypeArguments
      return when {
        value == null -> null
        Collection::class.java.isAssignableFrom(raw) && value is List<*> -> {
          val items = value.map { convert(it, args[0], name) }
          if (Set::class.java.isAssignableFrom(raw)) LinkedHashSet(items) else ArrayList(items)
        }
        Map::class.java.isAssignableFrom(raw) && value is Map<*, *> ->
          LinkedHashMap<String, Any?>().also { m -> value.forEach { (k, v) -> m[k.toString()] = convert(v, args[1], name) } }
        else -> mismatch(value, raw, name)
      }
    }
    val cls = type as? Class<*> ?: return copy(value)
    if (value == null) return null
    return when (cls) {
      Any::class.java -> copy(value)
      String::class.java -> value as? String ?: mismatch(value, cls, name)
      java.lang.Boolean::class.java, java.lang.Boolean.TYPE -> value as? Boolean ?: mismatch(value, cls, name)
      java.lang.Long::class.java, java.lang.Long.TYPE -> (value as? Number ?: mismatch(value, cls, name)).toLong()
      java.lang.Integer::class.java, Integer.TYPE -> (value as? Number ?: mismatch(value, cls, name)).toInt()
      java.lang.Double::class.java, java.lang.Double.TYPE -> (value as? Number ?: mismatch(value, cls, name)).toDouble()
      java.lang.Float::class.java, java.lang.Float.TYPE -> (value as? Number ?: mismatch(value, cls, name)).toFloat()
      java.lang.Short::class.java, java.lang.Short.TYPE -> (value as? Number ?: mismatch(value, cls, name)).toShort()
      Date::class.java -> value as? Date ?: mismatch(value, cls, name)
      DocumentReference::class.java -> value as? DocumentReference ?: mismatch(value, cls, name)
      else -> when {
        cls.isEnum -> (cls.enumConstants as Array<Enum<*>>).firstOrNull { it.name == value } ?: mismatch(value, cls, name)
        cls.isAssignableFrom(ArrayList::class.java) && value is List<*> -> copy(value)
        cls.isAssignableFrom(LinkedHashMap::class.java) && value is Map<*, *> -> copy(value)
        value is Map<*, *> -> decode(value as Map<String, Any?>, cls)
        else -> mismatch(value, cls, name)
      }
    }
  }

  private fun mismatch(value: Any, cls: Class<*>, name: String): Nothing =
    throw RuntimeException("Could not deserialize object. Failed to convert a value of type ${value.javaClass.name} to ${cls.name} (found in field '$name')")

  private fun propertiesOf(cls: Class<*>): Map<String, Property> = beans.getOrPut(cls) {
    val byBean = LinkedHashMap<String, Property>()
    fun property(beanName: String) = byBean.getOrPut(beanName) { Property(beanName) }
    var c: Class<*>? = cls
    while (c != null && c != Any::class.java) {
      for (m in c.declaredMethods) {
        if (Modifier.isStatic(m.modifiers) || m.isBridge || m.isSynthetic) continue
        val beanName = beanName(m) ?: continue
        val p = property(beanName)
        if (m.parameterCount == 0) {
          if (!Modifier.isPublic(m.modifiers)) continue
          if (p.getter == null) p.getter = m
        } else if (p.setter == null) {
          m.isAccessible = true
          p.setter = m
        }
        take(p, m)
      }
      for (f in c.declaredFields) {
        if (Modifier.isStatic(f.modifiers) || Modifier.isTransient(f.modifiers)) continue
        if (!Modifier.isPublic(f.modifiers)) {
          // the backing field of a property read through a getter, whose setter is private (and so
          // compiled away) or absent
          val p = byBean[f.name] ?: continue
          if (p.getter != null && p.setter == null && p.field == null) p.field = f.also { it.isAccessible = true }
          continue
        }
        val p = property(f.name)
        if (p.field == null) p.field = f
        take(p, f)
      }
      c = c.superclass
    }
    val byStored = LinkedHashMap<String, Property>()
    for (p in byBean.values) {
      if (p.storedName == null) p.storedName = p.beanName
      byStored[p.storedName!!] = p
    }
    byStored
  }

  private fun take(p: Property, member: AnnotatedElement) {
    if (member.isAnnotationPresent(exclude)) p.excluded = true
    if (p.storedName == null) p.storedName = nameOf(member)
  }

  /** The bean name of a getter (getX, isX returning boolean) or setter (setX with one argument). */
  private fun beanName(m: Method): String? {
    val n = m.name
    val rest = when {
      m.parameterCount == 0 && m.returnType != Void.TYPE && n.length > 3 && n.startsWith("get") -> n.substring(3)
      m.parameterCount == 0 && n.length > 2 && n.startsWith("is") &&
        (m.returnType == java.lang.Boolean.TYPE || m.returnType == java.lang.Boolean::class.java) -> n.substring(2)
      m.parameterCount == 1 && n.length > 3 && n.startsWith("set") -> n.substring(3)
      else -> return null
    }
    if (rest.length > 1 && rest[0].isUpperCase() && rest[1].isUpperCase()) return rest
    return rest[0].lowercaseChar() + rest.substring(1)
  }

  companion object {
    val FIRESTORE = ObjectMapper(Exclude::class.java) { (it.getAnnotation(PropertyName::class.java))?.value }

    /** A deep copy of a stored value, so that no caller shares the maps and lists kept in memory. */
    fun copy(value: Any?): Any? = when (value) {
      is Map<*, *> -> LinkedHashMap<String, Any?>().also { m -> value.forEach { (k, v) -> m[k as String] = copy(v) } }
      is List<*> -> value.mapTo(ArrayList()) { copy(it) }
      else -> value
    }
  }
}
