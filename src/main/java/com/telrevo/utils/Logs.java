/*
 * Provides per-class loggers that filter messages by level bit masks and write them through
 * pluggable formatter and printer objects. One shared instance, created lazily by getInstance,
 * keeps one Log per runtime class in a forward map and a reverse map, so a logger can be traced
 * back to its class for suppression checks. Each log call passes three gates: the shared global
 * filter, the logger's own filter, and the suppressed-class set. Only then is the message
 * formatted by the logger's formatter, or the shared default, and handed to its printer, or the
 * shared default. Filters start with every level enabled.
 */
package com.telrevo.utils;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Current implementation is quite light. Supported features:
 * <ul>
 * <li> Logs are filtered by level, both globally and per logger
 * <li> Classes can be supressed
 * </ul>
 */
public class Logs {
    /**
     * Created lazily by getInstance with a configurator that does nothing, a pass-through
     * formatter and a printer that discards text.
     */
    static private Logs instance;

    /** Types of messages */
    public enum Level {
        /**
         * Each level owns one distinct bit, so a filter can hold any set of levels as an int mask;
         * for example DBG is 1 << 6 = 64.
         */
        CRIT(1 << 0), ERR(1 << 1), ERRDUMP(1 << 2), MSG(1 << 3), DUMP(1 << 4), VERBOSE(1 << 5), DBG(1 << 6);
        private int bits;

        private Level(int l) {
            bits = l;
        }

        public int getBits() {
            return bits;
        }
    }

    public static class LogConfigurator {
        /**
         * Called when getLog first creates a logger for a class; this base version leaves the
         * logger as created.
         */
        public void configure(Logs.Log logger, Object testClass) {
        }
    }

    public static class Printer {
        public void print(Level level, String text) {
        }
    }

    public static class SystemPrinter extends Printer {
        @Override
        public void print(Level level, String text) {
            // Only the three error levels go to standard error, and every other level goes to
            // standard output. No newline is added, so line endings must come from a formatter
            // such as EndlineFormatter.
            switch (level) {
                case CRIT:
                case ERR:
                case ERRDUMP: {
                    System.err.print(text);
                    break;
                }
                default: {
                    System.out.print(text);
                }
            }
        }
    }

    public static class Formatter {
        /**
         * Next formatter in a chain; format delegates to it, and subclasses wrap its result.
         */
        private Formatter composed;

        public String format(Level level, String text) {
            return (composed != null) ? composed.format(level, text) : text;
        }

        /**
         * Appends the formatter at the end of the chain by recursing to the link with no
         * successor, then returns this link for chaining. Example: new
         * PrefixFormatter("Net").compose(new EndlineFormatter()) formats "up" as "Net: up\n".
         */
        public Formatter compose(Formatter formatter) {
            if (composed == null) {
                composed = formatter;
            } else {
                composed.compose(formatter);
            }
            return this;
        }

        @Override
        public String toString() {
            // Describes the chain recursively, e.g. [ PrefixFormatter o [ EndlineFormatter o null
            // ] ].
            return fmt("[ %s o %s ]", this.getClass().getSimpleName(), composed);
        }
    }

    public static class EndlineFormatter extends Formatter {
        @Override
        public String format(Level level, String text) {
            return super.format(level, text) + "\n";
        }
    }

    public static class PrefixFormatter extends Formatter {
        private String prefix;

        public PrefixFormatter(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public String format(Level level, String text) {
            return prefix + ": " + super.format(level, text);
        }
    }

    static public String fmt(String format, Object... args) {
        // Locale.US keeps number output independent of the device locale, so %.1f always prints a
        // dot.
        return String.format(Locale.US, format, args);
    }

    public static class Filter {
        /**
         * Mask of enabled levels, one bit per Level.
         */
        private int bits;

        private Filter(int level) {
            bits = level;
        }

        public boolean isEnabled(Level l) {
            return (bits & l.getBits()) != 0;
        }

        public void enableAll() {
            bits = BITS_ALL;
        }

        public void disableAll() {
            bits = 0;
        }

        public void enable(Level l) {
            bits |= l.getBits();
        }

        public void disable(Level l) {
            // Clears only this level's bit; other levels keep their state.
            bits &= ~l.getBits();
        }
    }

    /**
     * Non-static so each logger reaches its owning Logs instance for the global filter, the
     * defaults and the suppression set.
     */
    public class Log {
        /**
         * When null, the owner's current default is read at each call, so later default changes
         * still apply.
         */
        private Formatter formatter;
        private Printer printer;
        private Filter filter = new Filter(BITS_ALL);

        /** Defaults to Level.DBG */
        public void log(String format, Object... args) {
            log(Level.DBG, format, args);
        }

        public void log(Level level, String format, Object... args) {
            if (test(level)) {
                // The text is also sent to android.util.Log under the tag "Unity" at debug
                // priority, without the formatter applied and whatever the level.
                getPrinter().print(level, getFormatter().format(level, fmt(format, args)));
                android.util.Log.d("Unity", fmt(format, args));
            }
        }

        public boolean test(Level level) {
            // This is the code that does the magic for the conditional logging.
            return Logs.this.getGlobalFilter().isEnabled(level) && getFilter().isEnabled(level)
                    && !Logs.this.isSupressed(this);
        }

        public Formatter getFormatter() {
            return (formatter == null) ? Logs.this.getDefaultFormatter() : formatter;
        }

        public Printer getPrinter() {
            return (printer == null) ? Logs.this.getDefaultPrinter() : printer;
        }

        public Filter getFilter() {
            return filter;
        }

        public Log formatWith(Formatter formatter) {
            this.formatter = formatter;
            return this;
        }

        public Log printWith(Printer printer) {
            this.printer = printer;
            return this;
        }
    }

    /**
     * Union of all seven level bits: 1+2+4+8+16+32+64 = 127.
     */
    private static final int BITS_ALL = Level.CRIT.getBits() | Level.ERR.getBits() | Level.ERRDUMP.getBits()
            | Level.MSG.getBits() | Level.DUMP.getBits() | Level.VERBOSE.getBits() | Level.DBG.getBits();

    private Map<Class<?>, Log> logs;
    /**
     * Reverse of logs, used by isSupressed(Log) to find the class a logger serves.
     */
    private Map<Log, Class<?>> logsReverse;
    private Formatter defaultFormatter;
    private Printer defaultPrinter;
    private LogConfigurator logConfigurator;
    private Set<Class<?>> supressed;

    private Filter globalFilter;

    public static Logs getInstance() {
        if (instance == null) {
            instance = new Logs(new LogConfigurator(), new Formatter(), new Printer());
        }
        return instance;
    }

    private Logs(LogConfigurator logConf, Formatter formatter, Printer printer) {
        logs = new HashMap<Class<?>, Log>();
        logsReverse = new HashMap<Log, Class<?>>();
        supressed = new HashSet<Class<?>>();
        setLogConfigurator(logConf);
        setDefaultFormatter(formatter);
        setDefaultPrinter(printer);
        globalFilter = new Filter(BITS_ALL);
    }

    public LogConfigurator getLogConfigurator() {
        return logConfigurator;
    }

    public void setLogConfigurator(LogConfigurator logConfigurator) {
        this.logConfigurator = logConfigurator;
    }

    public Formatter getDefaultFormatter() {
        return defaultFormatter;
    }

    public void setDefaultFormatter(Formatter defaultFormatter) {
        this.defaultFormatter = defaultFormatter;
    }

    public Printer getDefaultPrinter() {
        return defaultPrinter;
    }

    public void setDefaultPrinter(Printer defaultPrinter) {
        this.defaultPrinter = defaultPrinter;
    }

    public Filter getGlobalFilter() {
        return globalFilter;
    }

    /**
     * @return The logger for the class of the given object, created and configured on first use.
     */
    static public Logs.Log get(Object test) {
        return getInstance().getLog(test);
    }

    public Logs.Log getLog(Object test) {
        // Keyed by runtime class, so all instances of one class share a logger, and the
        // configurator sees only the first instance.
        Logs.Log logger = logs.get(test.getClass());
        if (logger == null) {
            logger = new Log();
            // The logger is configured before it is stored and returned.
            logConfigurator.configure(logger, test);
            logs.put(test.getClass(), logger);
            logsReverse.put(logger, test.getClass());
        }
        return logger;
    }

    public boolean isSupressed(Class<?> type) {
        return supressed.contains(type);
    }

    public boolean isSupressed(Log logger) {
        // A logger not created through getLog has no entry here, so the lookup yields null, which
        // HashSet reports as not contained.
        return isSupressed(logsReverse.get(logger));
    }

    public void supress(Class<?> type) {
        supressed.add(type);
    }

    public void unsupress(Class<?> type) {
        supressed.remove(type);
    }
}
