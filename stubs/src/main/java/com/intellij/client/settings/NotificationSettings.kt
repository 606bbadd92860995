// Stand-in for the host: the client's settings of remote notifications; read through the hidden member table.
package com.intellij.client.settings

interface NotificationSettings
