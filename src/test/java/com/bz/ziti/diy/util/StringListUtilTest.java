package com.bz.ziti.diy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bz.ziti.diy.App;
import com.bz.ziti.diy.entity.BiZhiModel;
import com.bz.ziti.diy.entity.DataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The shipped assets read through DbUtil and StringListUtil as Tab3/Tab4/Tab5 read them. */
@RunWith(RobolectricTestRunner.class)
public class DataAssetsTest {
    private static final String MEDIA = "http://127.0.0.1:18080/media/";

    @Test
    public void wallpapersFromOffset1000() {
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        List<BiZhiModel> page = DbUtil.queryBizhiModels(1000, 100);
        assertEquals(100, page.size());
        assertEquals(1001, page.get(0).id);
        for (BiZhiModel m : page) assertTrue(m.img, m.img.startsWith(MEDIA));
        // a page running past the last row is cut short
        assertEquals(50, DbUtil.queryBizhiModels(1050, 100).size());
    }

    @Test
    public void songsOfOneType() {
        List<DataModel> songs = DbUtil.queryMusicModels("怀旧");
        assertEquals(24, songs.size());
        for (DataModel s : songs) {
            assertFalse(s.title.isEmpty());
            assertTrue(s.image, s.image.startsWith(MEDIA));
            assertTrue(s.content, s.content.startsWith(MEDIA) && s.content.endsWith(".wav"));
        }
        assertTrue(DbUtil.queryMusicModels("没有").isEmpty());
    }

    @Test
    public void splitAndJoin() {
        assertEquals(Arrays.asList("a", "b"), StringListUtil.split("a,b,"));
        assertEquals("3,5", StringListUtil.join(Arrays.asList("0", "3", "5")));
        assertEquals("", StringListUtil.join(Arrays.asList("0")));
    }

    @Test
    public void emojiWordFiles() {
        for (String name : new String[]{"开心", "难过", "卖萌", "惊讶", "生气", "无奈", "兴奋", "不满", "害羞"}) {
            List<String> lines = StringListUtil.readAssetLines("word/" + name + ".txt");
            // as Tab3ContentAdapter turns the lines into grid words
            List<String> words = StringListUtil.split(StringListUtil.join(lines).replaceAll(",,", ","));
            assertTrue(name, words.size() > lines.size());
            for (String w : words) assertFalse(name, w.trim().isEmpty());
        }
        assertTrue(StringListUtil.readAssetLines("word/missing.txt").isEmpty());
    }
}
