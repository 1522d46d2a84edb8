package dbtree.dbscript.compiler.filebased;

import dbtree.configuration.DBTreeConfiguration;

public class FastFileBasedCompiler
{
    //The configuration read at start, set by Driver
    public static DBTreeConfiguration config;
}
