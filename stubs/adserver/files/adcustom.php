{"status":1,"data":{
"1":{"appid":301,"title":"弹头助手","download":"http://localhost:8765/sample.apk","recommend":"关卡攻略与秘籍","packagename":"com.alroria.sample","logo":"http://localhost:8765/logo.png"},
"2":{"appid":302,"title":"格斗练习","download":"http://localhost:8765/sample.apk","recommend":"连招练习工具","packagename":"com.alroria.fighter","logo":"http://localhost:8765/logo.png"}}}
