// Stand-in for the host: a handler of a service's requests.
package com.intellij.service.handler

interface Handler
