// Stand-in for the host: a container of services as the platform's own code sees it.
package com.intellij.openapi.components

interface ComponentManagerEx : ComponentManager
