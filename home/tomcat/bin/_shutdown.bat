@echo off
rem Template of shutdown.bat: the designer fills in the two homes below.
set "JAVA_HOME=$(JAVA_HOME)"
set "CATALINA_HOME=$(CATALINA_HOME)"
call "%CATALINA_HOME%\bin\catalina.bat" stop
