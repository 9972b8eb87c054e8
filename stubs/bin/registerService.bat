@echo off
rem Stand-in for the product's registerService.bat (run as "cmd.exe /c start registerService.bat <memory>"):
rem installs the index service, stopped, through sc.
sc create SearchKunProIndexSrv start= auto
