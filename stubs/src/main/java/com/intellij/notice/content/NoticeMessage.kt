// Stand-in for the host: a notice message that a licence panel shows.
package com.intellij.notice.content

class NoticeMessage
