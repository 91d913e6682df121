/*
 * Holds the source URL and target file name for one download.
 */
package melbeTec.utils;

public class DownloadFile {
    public String FileName;
    public String URL;
}
