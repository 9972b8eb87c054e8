@echo off
rem Stand-in for the product's runService.bat (run as "cmd /c start runService.bat"):
rem starts the index service through sc.
sc start SearchKunProIndexSrv
