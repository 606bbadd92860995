package com.jetbrains.rdserver.build

/** The host of the builds its clients see; the category of what it logs. */
class BuildHost
