{"status":1,"data":{
"1":{"title":"弹头助手","appid":501,"logo":"http://localhost:8765/logo.png","linktype":1,"download":"http://localhost:8765/sample.apk","recommend":"关卡攻略与秘籍","packagename":"com.alroria.sample"},
"2":{"title":"格斗练习","appid":502,"logo":"http://localhost:8765/logo.png","linktype":1,"download":"http://localhost:8765/sample.apk","recommend":"连招练习工具","packagename":"com.alroria.fighter"}}}
