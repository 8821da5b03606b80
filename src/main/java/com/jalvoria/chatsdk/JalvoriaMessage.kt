package com.jalvoria.chatsdk

/** One chat message as the page reports it; serverId is null until the server has stored it. */
data class JalvoriaMessage(
    val serverId: String?,
    val from: String,
    val text: String,
    val contentType: String,
    val createdAt: Long,
)
