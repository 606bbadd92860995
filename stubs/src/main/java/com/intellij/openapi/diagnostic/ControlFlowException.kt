// Stand-in for the host: marks an exception that steers control flow and is not an error to report.
package com.intellij.openapi.diagnostic

interface ControlFlowException
