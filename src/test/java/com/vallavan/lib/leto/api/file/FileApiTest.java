package com.vallavan.lib.leto.api.file;

import com.pelnefen.game.base.util.FileUtil;
import com.vallavan.lib.leto.TestGame;
import com.vallavan.lib.leto.config.GameInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.vallavan.lib.leto.TestGame.data;
import static com.vallavan.lib.leto.TestGame.status;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileApiTest {
    TestGame game;
    GameInfo info;
    File saved;
    File temp;

    @Before
    public void setUp() throws Exception {
        game = TestGame.launch(21);
        info = new GameInfo("21", null, null);
        saved = new File(info.getSavedFileDir(game.activity));
        temp = new File(info.getTempDir(game.activity));
    }

    /**
     * Passes the whole result as the assertion message, so a failing call shows its error text,
     * and returns only the data object of a status-0 answer.
     */
    JSONObject ok(String event, String params) throws Exception {
        String result = game.call(event, params);
        assertEquals(result, 0, status(result));
        return data(result);
    }

    /**
     * Creates missing parent directories first, so a test can place a file in a subdirectory of
     * temp or saved that does not exist yet.
     */
    static File write(File file, byte[] bytes) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    @Test
    public void savedFilesAreKeptUnderTheGamesWdfileRoot() throws Exception {
        File text = write(new File(temp, "note.txt"), "hello".getBytes("UTF-8"));
        // A name with no extension and bytes beyond ASCII, including 255, to check that the copy
        // is byte-exact and that an explicit target name is used as given.
        write(new File(temp, "raw"), new byte[]{0, 1, (byte) 255});

        // Without filePath the saved name is built from FileUtil.getFileMd5 of the content plus
        // the source extension, here .txt from note.txt.
        String md5Name = "wdfile://" + FileUtil.getFileMd5(text) + ".txt";
        assertEquals(md5Name, ok("saveFile", "{\"tempFilePath\":\"wdtmp://note.txt\"}").getString("savedFilePath"));
        assertEquals("wdfile://raw.bin", ok("saveFile", "{\"tempFilePath\":\"wdtmp://raw\",\"filePath\":\"wdfile://raw.bin\"}").getString("savedFilePath"));
        assertArrayEquals(new byte[]{0, 1, (byte) 255}, FileUtil.readBytes(new File(saved, "raw.bin")));

        Set<String> names = new HashSet<>();
        JSONArray list = ok("getSavedFileList", "{}").getJSONArray("fileList");
        for (int i = 0; i < list.length(); i++) {
            names.add(list.getString(i));
        }
        // Compared as sets because list order is not asserted, and exactly the two saved files
        // must be present.
        assertEquals(new HashSet<>(java.util.Arrays.asList(md5Name, "wdfile://raw.bin")), names);

        assertEquals(3, ok("getSavedFileInfo", "{\"filePath\":\"wdfile://raw.bin\"}").getLong("size"));
        // With no digestAlgorithm the digest has 32 hex digits, the length of MD5, and the sha1
        // call below gives 40.
        JSONObject md5 = ok("getFileInfo", "{\"filePath\":\"" + md5Name + "\"}");
        assertEquals(5, md5.getLong("size"));
        assertEquals("5d41402abc4b2a76b9719d911017c592", md5.getString("digest"));
        assertEquals("aaf4c61ddcc5e8a2dabede0f3b482cd9aea9434d",
                ok("getFileInfo", "{\"filePath\":\"" + md5Name + "\",\"digestAlgorithm\":\"sha1\"}").getString("digest"));

        // After removal the file is gone on disk and the list drops from two entries to one.
        ok("removeSavedFile", "{\"filePath\":\"wdfile://raw.bin\"}");
        assertFalse(new File(saved, "raw.bin").exists());
        assertEquals(1, ok("getSavedFileList", "{}").getJSONArray("fileList").length());
    }

    @Test
    public void savedFilePathsOutsideTheRootOrMissingFail() throws Exception {
        write(new File(saved.getParentFile(), "secret"), "x".getBytes());
        assertEquals(1, status(game.call("getFileInfo", "{\"filePath\":\"wdfile://../secret\"}")));
        assertEquals(1, status(game.call("getSavedFileInfo", "{\"filePath\":\"wdfile://../secret\"}")));
        assertEquals(1, status(game.call("saveFile", "{\"tempFilePath\":\"\"}")));
        assertEquals(1, status(game.call("saveFile", "{\"tempFilePath\":\"wdtmp://none\"}")));
        write(new File(temp, "t"), "x".getBytes());
        // The target subdirectory no does not exist and saveFile does not create it, so this fails
        // even though the source is present.
        assertEquals(1, status(game.call("saveFile", "{\"tempFilePath\":\"wdtmp://t\",\"filePath\":\"wdfile://no/t\"}")));
        assertEquals(1, status(game.call("getFileInfo", "{\"filePath\":\"wdfile://none\"}")));
        assertEquals(1, status(game.call("removeSavedFile", "{\"filePath\":\"wdfile://none\"}")));
        assertEquals(1, status(game.call("removeSavedFile", "{\"filePath\":\"none\"}")));
        // d is a directory holding e, and removeSavedFile refuses directories.
        write(new File(saved, "d/e"), "x".getBytes());
        assertEquals(1, status(game.call("removeSavedFile", "{\"filePath\":\"wdfile://d\"}")));
    }

    @Test
    public void fileSystemManagerWritesAndReadsInEachEncoding() throws Exception {
        // Both the utf8 and utf-8 spellings are accepted. The hex append adds two bytes, which the
        // UTF-8 read on the next line shows as a space and an exclamation mark.
        ok("FileSystemManager_writeFile", "{\"filePath\":\"wdfile://t.txt\",\"data\":\"h\u00e9llo\",\"encoding\":\"utf8\"}");
        ok("FileSystemManager_appendFile", "{\"filePath\":\"wdfile://t.txt\",\"data\":\"2021\",\"encoding\":\"hex\"}");
        assertEquals("h\u00e9llo !", ok("FileSystemManager_readFile", "{\"filePath\":\"wdfile://t.txt\",\"encoding\":\"utf-8\"}").getString("data"));
        // No encoding is given here. The hex read below is 18 digits, nine bytes: é took two, the
        // hex data two and this question mark one.
        ok("FileSystemManager_appendFileSync", "{\"filePath\":\"wdfile://t.txt\",\"data\":\"?\"}");
        assertEquals("68c3a96c6c6f20213f", ok("FileSystemManager_readFileSync", "{\"filePath\":\"wdfile://t.txt\",\"encoding\":\"hex\"}").getString("data"));

        ok("FileSystemManager_writeFileSync", "{\"filePath\":\"wdfile://b.bin\",\"data\":\"AAH/\",\"encoding\":\"base64\"}");
        assertArrayEquals(new byte[]{0, 1, (byte) 255}, FileUtil.readBytes(new File(saved, "b.bin")));
        // A read without an encoding answers base64 with the base64 flag set, and trim tolerates
        // whitespace around the encoded text.
        JSONObject raw = ok("FileSystemManager_readFile", "{\"filePath\":\"wdfile://b.bin\"}");
        assertEquals("AAH/", raw.getString("data").trim());
        assertTrue(raw.getBoolean("base64"));
        assertEquals("AAH/", ok("FileSystemManager_readFile", "{\"filePath\":\"wdfile://b.bin\",\"encoding\":\"base64\"}").getString("data").trim());

        // ucs2 writes each character as two little-endian bytes, and utf16le reads the same bytes
        // back.
        ok("FileSystemManager_writeFile", "{\"filePath\":\"wdfile://u.txt\",\"data\":\"hi\",\"encoding\":\"ucs2\"}");
        assertArrayEquals(new byte[]{'h', 0, 'i', 0}, FileUtil.readBytes(new File(saved, "u.txt")));
        assertEquals("hi", ok("FileSystemManager_readFile", "{\"filePath\":\"wdfile://u.txt\",\"encoding\":\"utf16le\"}").getString("data"));
        // latin1 stores é as the single byte 0xe9 instead of the two UTF-8 bytes.
        ok("FileSystemManager_writeFile", "{\"filePath\":\"wdfile://l.txt\",\"data\":\"\u00e9\",\"encoding\":\"latin1\"}");
        assertArrayEquals(new byte[]{(byte) 0xe9}, FileUtil.readBytes(new File(saved, "l.txt")));

        // An unsupported encoding answers status 1 with a message naming both the encoding and the
        // path.
        String bad = game.call("FileSystemManager_writeFile", "{\"filePath\":\"wdfile://t.txt\",\"data\":\"x\",\"encoding\":\"utf32\"}");
        assertEquals(1, status(bad));
        assertEquals("file encoding is not support utf32, open wdfile://t.txt", data(bad).getString("errMsg"));
        // Append does not create a missing file and write does not create a missing directory, and
        // both messages give the open path.
        assertEquals("fail no such file or directory, open wdfile://none.txt",
                data(game.call("FileSystemManager_appendFile", "{\"filePath\":\"wdfile://none.txt\",\"data\":\"x\"}")).getString("errMsg"));
        assertEquals("fail no such file or directory, open wdfile://no/dir.txt",
                data(game.call("FileSystemManager_writeFile", "{\"filePath\":\"wdfile://no/dir.txt\",\"data\":\"x\"}")).getString("errMsg"));
    }

    @Test
    public void fileSystemManagerWorksOnFilesAndDirectories() throws Exception {
        // recursive creates both a and b, while mkdirSync of x/y without it fails because x is
        // missing.
        ok("FileSystemManager_mkdir", "{\"dirPath\":\"wdfile://a/b\",\"recursive\":true}");
        assertEquals(1, status(game.call("FileSystemManager_mkdirSync", "{\"dirPath\":\"wdfile://x/y\"}")));
        ok("FileSystemManager_writeFile", "{\"filePath\":\"wdfile://a/b/one.txt\",\"data\":\"1\"}");
        ok("FileSystemManager_accessSync", "{\"path\":\"wdfile://a/b/one.txt\"}");
        assertEquals(1, status(game.call("FileSystemManager_access", "{\"path\":\"wdfile://a/none\"}")));
        ok("FileSystemManager_copyFile", "{\"srcPath\":\"wdfile://a/b/one.txt\",\"destPath\":\"wdfile://a/two.txt\"}");
        ok("FileSystemManager_rename", "{\"oldPath\":\"wdfile://a/two.txt\",\"newPath\":\"wdfile://a/three.txt\"}");

        JSONArray files = ok("FileSystemManager_readdir", "{\"dirPath\":\"wdfile://a\"}").getJSONArray("files");
        Set<String> names = new HashSet<>();
        for (int i = 0; i < files.length(); i++) {
            names.add(files.getString(i));
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("wdfile://a/b", "wdfile://a/b/one.txt", "wdfile://a/three.txt")), names);

        JSONObject stat = ok("FileSystemManager_statSync", "{\"path\":\"wdfile://a/three.txt\"}").getJSONObject("stats");
        // Stat reports 1048576 as the mode of a regular file and 262144 for a directory, as b
        // shows below.
        assertEquals(1048576, stat.getInt("mode"));
        assertEquals(1, stat.getInt("size"));
        // A recursive stat answers an object keyed by paths relative to a.
        JSONObject tree = ok("FileSystemManager_stat", "{\"path\":\"wdfile://a\",\"recursive\":true}").getJSONObject("stats");
        assertEquals(262144, tree.getJSONObject("b").getInt("mode"));
        assertEquals(1048576, tree.getJSONObject("b/one.txt").getInt("mode"));
        // Only the two files count, not the directory b.
        assertEquals(2, ok("FileSystemManager_getSavedFileList", "{}").getJSONArray("fileList").length());
        assertEquals(1, ok("FileSystemManager_getFileInfo", "{\"filePath\":\"wdfile://a/three.txt\"}").getInt("size"));

        // unlink refuses a directory, and the rmdir without recursive that follows fails because a
        // still holds b/one.txt.
        assertEquals(1, status(game.call("FileSystemManager_unlink", "{\"filePath\":\"wdfile://a/b\"}")));
        ok("FileSystemManager_unlinkSync", "{\"filePath\":\"wdfile://a/three.txt\"}");
        assertEquals("fail directory not empty wdfile://a",
                data(game.call("FileSystemManager_rmdir", "{\"dirPath\":\"wdfile://a\"}")).getString("errMsg"));
        ok("FileSystemManager_rmdirSync", "{\"dirPath\":\"wdfile://a\",\"recursive\":true}");
        assertFalse(new File(saved, "a").exists());

        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(saved, "p.zip")))) {
            zip.putNextEntry(new ZipEntry("p/main.js"));
            zip.write("go()".getBytes());
        }
        // Entries keep their inner path, so p/main.js lands under the saved root.
        ok("FileSystemManager_unzip", "{\"zipFilePath\":\"wdfile://p.zip\",\"targetPath\":\"wdfile://\"}");
        assertEquals("go()", FileUtil.readText(new File(saved, "p/main.js")));
        ok("FileSystemManager_removeSavedFile", "{\"filePath\":\"wdfile://p.zip\"}");
        assertFalse(new File(saved, "p.zip").exists());

        write(new File(temp, "rec"), "r".getBytes());
        ok("FileSystemManager_saveFileSync", "{\"tempFilePath\":\"wdtmp://rec\",\"filePath\":\"wdfile://rec.aac\"}");
        assertEquals("r", FileUtil.readText(new File(saved, "rec.aac")));
        assertEquals("file://" + saved + "/rec.aac",
                ok("FileSystemManager_resolveUrlSync", "{\"filePath\":\"wdfile://rec.aac\"}").getString("url"));
        assertEquals("http://127.0.0.1/a.png",
                ok("FileSystemManager_resolveUrlSync", "{\"filePath\":\"http://127.0.0.1/a.png\"}").getString("url"));
    }
}
