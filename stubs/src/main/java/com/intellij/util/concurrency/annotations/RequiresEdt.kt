// Stand-in for the host: marks code that runs on the event dispatch thread.
package com.intellij.util.concurrency.annotations

annotation class RequiresEdt
