package com.jalvoria.chatsdk

import androidx.core.content.FileProvider

/**
 * The SDK's own FileProvider (authority `${applicationId}.jalvoria.capture`, paths in
 * res/xml/jalvoria_capture_paths.xml) for photos taken into cacheDir/jalvoria_capture; a class of
 * its own so that it can stand beside the host app's FileProvider in the manifest.
 */
class JalvoriaFileProvider : FileProvider()
