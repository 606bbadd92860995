package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.ui.ExperimentalUI
import org.apache.commons.cli.HelpFormatter
import org.apache.commons.cli.Option
import org.apache.commons.cli.Options
import java.io.PrintWriter
import java.io.StringWriter
import java.net.InetAddress
import java.nio.file.Files
import java.nio.file.Path

/** Stores the new-UI choice of this session, on the event thread. */
fun startAction() {
  ExperimentalUI.getInstance().saveCurrentValueAndReapplyDefaultLaf()
}

object CustomInstallPathHelper {
  /** The host runs from the folder it is installed in: warns when the home path is not one. */
  fun checkPath() {
    val home = PathManager.getHomePath()
    if (!Files.isDirectory(Path.of(home))) Logger.getInstance(CustomInstallPathHelper::class.java).warn("The install path is not a folder: $home")
  }
}

/** The command line of the unattended host: port and address to listen on, the SSH details of its links, and help. */
fun buildNoLobbyStarterCliOptions(): Options = Options()
  .addOption(Option.builder("p").longOpt("port").hasArg().desc("The port to listen on for clients").build())
  .addOption(Option.builder("l").longOpt("listenOn").hasArg().desc("The address of this machine to listen on").build())
  .addOption(Option.builder("h").longOpt("help").desc("Prints this help").build())
  .addOption(Option.builder().longOpt("sshHost").hasArg().desc("The host in the project's SSH links").build())
  .addOption(Option.builder().longOpt("sshUser").hasArg().desc("The user in the project's SSH links").build())
  .addOption(Option.builder().longOpt("sshPort").hasArg().desc("The port in the project's SSH links (22)").build())
  .addOption(Option.builder().longOpt("detach").desc("Does not open the project").build())

/** An option's value, with what went wrong in finding it, if anything. */
data class OptionWithError(val value: String, val error: String? = null)

/** The name this machine is reached by over SSH. */
fun getSshHostAddress(): String =
  try {
    InetAddress.getLocalHost().canonicalHostName
  }
  catch (e: Exception) {
    throw IllegalStateException("The name of this machine is unknown: ${e.message}", e)
  }

fun getUserName(): String = System.getProperty("user.name") ?: error("The user's name is unknown")

/** Prints the links clients join this host by, and the problems met in making them. */
fun prettyPrintLinks(directLink: String, httpLink: String?, gatewayLink: String?, errors: List<String>) {
  println("*********************************************************")
  println("Join link: $directLink")
  httpLink?.let { println("Http link: $it") }
  gatewayLink?.let { println("Gateway link: $it") }
  errors.forEach { println("Warning: $it") }
  println("*********************************************************")
}

/** A failed start: [message] with the command line's help. */
fun printHelpAndExitWithError(message: String, options: Options): CliResult {
  val help = StringWriter()
  HelpFormatter().printHelp(PrintWriter(help), HelpFormatter.DEFAULT_WIDTH, "unattended host [options] [project path] [path to open]",
                            null, options, HelpFormatter.DEFAULT_LEFT_PAD, HelpFormatter.DEFAULT_DESC_PAD, null)
  return CliResult(1, message + System.lineSeparator() + help)
}
