#!/bin/sh
# Template of startup.sh: the designer fills in the two homes below and writes the result over
# Tomcat's own startup.sh, so this calls catalina.sh directly.
JAVA_HOME="$(JAVA_HOME)"
CATALINA_HOME="$(CATALINA_HOME)"
export JAVA_HOME CATALINA_HOME
exec sh "$CATALINA_HOME/bin/catalina.sh" start
