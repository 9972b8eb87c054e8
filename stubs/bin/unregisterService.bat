@echo off
rem Stand-in for the product's unregisterService.bat (run as "cmd /c start unregisterService.bat"):
rem stops and removes the index service through sc.
sc stop SearchKunProIndexSrv
sc delete SearchKunProIndexSrv
