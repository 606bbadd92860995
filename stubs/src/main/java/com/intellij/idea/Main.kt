// Stand-in for the host: the launcher and the plug-in registry. Reads every META-INF/plugin.xml on the class
// path, registers what they declare, marks the application ready and runs the application starter whose id is the first argument.
package com.intellij.idea

import com.intellij.diagnostic.LoadingState
import com.intellij.ide.findStarter
import com.intellij.openapi.application.ModernApplicationStarter
import kotlinx.coroutines.runBlocking
import org.w3c.dom.Element
import javax.xml.parsers.DocumentBuilderFactory
import kotlin.system.exitProcess

/** What the plugin.xml files on the class path register. */
object Plugins {
  val applicationServices = HashMap<String, String>()
  val projectServices = HashMap<String, String>()
  /** The services of each client's session (`client` set on an application service). */
  val clientAppServices = HashMap<String, String>()
  /** The services of each client's project session (`client` set on a project service). */
  val clientProjectServices = HashMap<String, String>()
  /** The project services created when a project opens (`preload` set). */
  val preloadedProjectServices = ArrayList<String>()
  /** Extension point name to the elements registered at it. */
  val extensions = HashMap<String, MutableList<Element>>()
  /** Action (or action group) id to its class. */
  val actions = LinkedHashMap<String, String>()
  /** Listener topic to listener classes. */
  val applicationListeners = HashMap<String, MutableList<String>>()
  val projectListeners = HashMap<String, MutableList<String>>()
  /** The ids of the plug-ins. */
  val ids = ArrayList<String>()

  init {
    val builder = DocumentBuilderFactory.newInstance().newDocumentBuilder()
    for (url in Plugins::class.java.classLoader.getResources("META-INF/plugin.xml")) {
      val root = url.openStream().use { builder.parse(it) }.documentElement
      ids.add(root.getElementsByTagName("id").item(0)?.textContent ?: url.toString())
      for (group in root.children()) when (group.tagName) {
        "extensions" -> for (e in group.children()) {
          val ep = group.getAttribute("defaultExtensionNs").ifEmpty { "com.intellij" } + "." + e.tagName
          when (ep) {
            "com.intellij.applicationService" ->
              (if (e.hasAttribute("client")) clientAppServices else applicationServices)[e.serviceKey()] = e.getAttribute("serviceImplementation")
            "com.intellij.projectService" -> {
              (if (e.hasAttribute("client")) clientProjectServices else projectServices)[e.serviceKey()] = e.getAttribute("serviceImplementation")
              if (e.getAttribute("preload") == "true") preloadedProjectServices.add(e.serviceKey())
            }
            else -> extensions.getOrPut(ep) { ArrayList() }.add(e)
          }
        }
        "actions" -> for (e in group.children()) if (e.tagName == "action" || e.tagName == "group") actions[e.getAttribute("id")] = e.getAttribute("class")
        "applicationListeners", "projectListeners" -> for (e in group.children()) {
          val map = if (group.tagName == "applicationListeners") applicationListeners else projectListeners
          map.getOrPut(e.getAttribute("topic")) { ArrayList() }.add(e.getAttribute("class"))
        }
      }
    }
  }

  /** The class an extension element names. */
  fun implementationOf(e: Element): String =
    listOf("implementation", "implementationClass", "instance", "serviceImplementation").map(e::getAttribute).first { it.isNotEmpty() }

  /** Application starters by id; a starter without an id is known by its class's simple name. */
  fun starters(): Map<String, String> = extensions["com.intellij.appStarter"].orEmpty().associate {
    it.getAttribute("id").ifEmpty { implementationOf(it).substringAfterLast('.') } to implementationOf(it)
  }

  private fun Element.serviceKey() = getAttribute("serviceInterface").ifEmpty { getAttribute("serviceImplementation") }

  private fun Element.children(): List<Element> =
    (0 until childNodes.length).map { childNodes.item(it) }.filterIsInstance<Element>()
}

/** Creates [className] with the first constructor whose parameters [candidates] fill, by type. */
fun <T> instantiate(className: String, vararg candidates: Any): T {
  val type = Class.forName(className, true, Plugins::class.java.classLoader)
  for (constructor in type.declaredConstructors.sortedByDescending { it.parameterCount }) {
    val args = constructor.parameterTypes.map { p -> candidates.firstOrNull { p.isInstance(it) } }
    if (null in args) continue
    constructor.isAccessible = true
    @Suppress("UNCHECKED_CAST")
    return constructor.newInstance(*args.toTypedArray()) as T
  }
  throw IllegalArgumentException("no constructor of $className takes ${candidates.map { it.javaClass.simpleName }}")
}

object Main {
  @JvmStatic
  fun main(args: Array<String>) {
    val starter = args.firstOrNull()?.let(::findStarter)
    if (starter == null) {
      System.err.println("usage: run.sh STARTER-ID [ARGS...]; registered starters: ${Plugins.starters().keys.sorted()}")
      exitProcess(if (args.isEmpty()) 0 else 1)
    }
    val arguments = args.toList()
    starter.premain(arguments)
    LoadingState.APP_READY.complete()
    runBlocking {
      if (starter is ModernApplicationStarter) starter.start(arguments) else starter.main(arguments)
    }
  }
}
