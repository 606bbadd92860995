// Stand-in for the host: the usage statistics' event group, the payload of an event and an event's options, as the program hands them on.
package com.intellij.ide.stats

class EventGroup

class EventPayload

class EventOptions
