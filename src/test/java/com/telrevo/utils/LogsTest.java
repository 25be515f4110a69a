/*
 * Checks that a log line is printed only when the global filter, the log's own filter and the
 * class suppression list all let it through. It also checks that composed formatters apply the
 * inner formatter first.
 */
package com.telrevo.utils;

import static org.junit.Assert.assertEquals;

import com.telrevo.common.UnityHostTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LogsTest extends UnityHostTest {

    static class Probe {
    }

    @Test
    public void aMessagePassesOnlyWhenEveryFilterAllowsIt() {
        final List<String> printed = new ArrayList<String>();
        Logs logs = Logs.getInstance();
        Logs.Log log = Logs.get(new Probe()).printWith(new Logs.Printer() {
            @Override
            public void print(Logs.Level level, String text) {
                printed.add(text);
            }
        });

        // The arguments are formatted into the text, so "a %d" with 1 prints "a 1".
        log.log(Logs.Level.MSG, "a %d", 1);
        logs.getGlobalFilter().disable(Logs.Level.MSG);
        log.log(Logs.Level.MSG, "b");
        logs.getGlobalFilter().enableAll();
        // The log's own filter drops MSG ("c") but still lets ERR ("d") through.
        log.getFilter().disable(Logs.Level.MSG);
        log.log(Logs.Level.MSG, "c");
        log.log(Logs.Level.ERR, "d");
        log.getFilter().enableAll();
        // Suppressing the owner's class blocks even ERR, so "e" is never printed.
        logs.supress(Probe.class);
        log.log(Logs.Level.ERR, "e");
        logs.unsupress(Probe.class);
        log.log("f");

        List<String> expected = new ArrayList<String>();
        expected.add("a 1");
        expected.add("d");
        expected.add("f");
        assertEquals(expected, printed);
    }

    @Test
    public void composedFormattersWrapInOrder() {
        // The prefix runs first, giving "net: hi", and the end-line formatter then adds the
        // newline.
        Logs.Formatter formatter = new Logs.EndlineFormatter().compose(new Logs.PrefixFormatter("net"));
        assertEquals("net: hi\n", formatter.format(Logs.Level.MSG, "hi"));
    }
}
