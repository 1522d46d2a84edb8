package dbtree.script;

/**
 * Holds a notebook's script variables; no member is used yet.
 */
public class VariableStore
{
}
