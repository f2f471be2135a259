package com.dalredor.pedigree.entity

/**
 * Aliyun STSの一時認証情報
 */
data class AliyunStsCredentials(
    var accessKeyId: String = "",
    var accessKeySecret: String = "",
    var securityToken: String = "",
    var bucketName: String = "",
    var endpoint: String = ""
)
