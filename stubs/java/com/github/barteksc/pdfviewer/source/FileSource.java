// Stands in for android-pdf-viewer's com.github.barteksc.pdfviewer.source.FileSource: a PDF document read from a file.
package com.github.barteksc.pdfviewer.source;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileSource {

    private final File file;

    public FileSource(File file) {
        this.file = file;
    }

    public String getName() {
        return file.getName();
    }

    public byte[] readBytes() throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
