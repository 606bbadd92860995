// Stand-in for the host's rd platform: setting a private field of an object by reflection.
package com.jetbrains.rd.platform.codeWithMe.lux.util

/** Sets the field [name] declared by the object's class or one of its superclasses. */
fun Any.setField(name: String, value: Any?) {
  val field = generateSequence<Class<*>>(javaClass) { it.superclass }
    .firstNotNullOfOrNull { type -> type.declaredFields.firstOrNull { it.name == name } }
    ?: throw NoSuchFieldException(name)
  field.isAccessible = true
  field.set(this, value)
}
