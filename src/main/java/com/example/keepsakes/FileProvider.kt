package com.example.keepsakes

/** Simple extension of [androidx.core.content.FileProvider] */
class FileProvider : androidx.core.content.FileProvider()
