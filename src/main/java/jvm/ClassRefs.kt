/*
 * Gives the Kotlin KClass for a Java Class object.
 */
@file:JvmName("ClassRefs")

package jvm

import kotlin.reflect.KClass

fun classOf(javaClass: Class<*>): KClass<*> = javaClass.kotlin
