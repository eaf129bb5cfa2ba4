/*
 * Narrows a FileListValidator for imports. A file is accepted only if it passes path validation
 * and its content hash matches none of the paths from pathSupplier. Accepted files are also
 * deduplicated by content hash.
 */
package com.obveto.client;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

public class ImportModel extends FileListValidator {

    public ImportModel(IntRange range, boolean isRequired, List<UploadValidator> items) {
        super(range, isRequired, items);
    }

    @Override
    public List<String> filterAccepted(List<File> files) {
        final DataMap filesByHash = new DataMap();

        // Only files for which resolveFile returns null are kept. Files with the same content hash
        // share one map key, so only one of them is returned.
        files.stream().filter(file -> resolveFile(file.getAbsolutePath()) == null)
                .forEach(file -> filesByHash.put(FileUtil.computeFileHash(file.getAbsolutePath()), file));

        // The result order is the key order of the DataMap, not the order of the input list.
        return filesByHash.keySet().stream().map(hash -> filesByHash.getString(hash)).collect(Collectors.toList());
    }

    @Override
    public String resolveFile(String path) {
        String checked = validatePath(path);
        if (checked != null) {
            return checked;
        }

        // Every supplied path is hashed again on each call, so checking n files against m existing
        // paths hashes n times m files.
        if (pathSupplier != null && pathSupplier.get().stream().map(FileUtil::computeFileHash).collect(Collectors.toList())
                .contains(FileUtil.computeFileHash(path))) {
            return ImportText.unscramble("");
        }

        return null;
    }
}
