// Stand-in for the host: the usage statistics' event group and the payload of an event, as the program hands them on.
package com.intellij.ide.stats

class EventGroup

class EventPayload
