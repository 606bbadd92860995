package com.jetbrains.rdserver.actions

/** The backend's host of the asynchronous action updates of clients; its name is the logger category of those updates. */
class BackendAsyncActionHost
